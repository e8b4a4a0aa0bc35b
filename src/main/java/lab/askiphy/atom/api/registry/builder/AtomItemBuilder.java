package lab.askiphy.atom.api.registry.builder;

import java.util.function.Function;

import lab.askiphy.atom.api.registry.AtomRegistry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.RegistryObject;

/**
 * Builder for Atom Engine Items.
 * <p>Used to configure standard properties and interact with the {@link AtomRegistry}.
 *
 * <br>Created with {@link lab.askiphy.atom.api.registry.AtomRegistry#createItem(String)}<br>
 *     Item is registered upon calling {@link AtomItemBuilder#build()} or {@link AtomItemBuilder#build(Function)}
 */
public class AtomItemBuilder {
    private final String name;
    private final AtomRegistry parentRegistry;
    /**
     * One Properties object is shared by all setters and captured by the build supplier, so
     * changes made after build() but before registration still take effect.
     */
    private final Item.Properties properties;
    private ResourceKey<CreativeModeTab> tabKey;

    public AtomItemBuilder(String name, AtomRegistry registry) {
        this.name = name;
        this.parentRegistry = registry;
        this.properties = new Item.Properties();
    }

    /**
     * Sets the max stack size.
     * default: 64<br>
     * @param size [1, 64]
     */
    public AtomItemBuilder stacksTo(int size) {
        // Forge's Item.Properties is expected to reject some combinations, such as a stack size
        // above 1 together with durability.
        this.properties.m_41487_(size);
        return this;
    }

    /**
     * Sets the item durability
     * @param durability The durability of the item (how many times it's used, e.g. iron sword has 250 durability)
     */
    public AtomItemBuilder durability(int durability){
        // Setting durability also makes the stack size 1 in the vanilla Properties, so stacksTo
        // called after this can conflict.
        this.properties.m_41503_(durability);
        return this;
    }

    /**
     * Sets the item's technical property of being fireproof
     */
    public AtomItemBuilder fireResistant(){
        this.properties.m_41486_();
        return this;
    }

    /**
     * Sets the item rarity<br>
     * default: common<br>
     * @see Rarity
     */
    public AtomItemBuilder rarity(Rarity rarity) {
        this.properties.m_41497_(rarity);
        return this;
    }

    /**
     * Sets the item food properties.
     * @see FoodProperties
     */
    public AtomItemBuilder food(FoodProperties food) {
        this.properties.m_41489_(food);
        return this;
    }

    /**
     * Adds itself to a Creative Tab
     */
    public AtomItemBuilder tab(ResourceKey<CreativeModeTab> tabKey) {
        // Null, the default, adds the item to no tab.
        this.tabKey = tabKey;
        return this;
    }

    /**
     * Constructs an item using the default constructor {@link Item#Item(Item.Properties)} and registers it.
     * Use {@link #build(Function)} to specify a subclass (e.g. {@code BowItem::new})
     * for custom behavior, model predicates, or specific attributes.
     */
    public RegistryObject<Item> build() {
        return build(Item::new);
    }

    /**
     * Registers the item.
     * @param itemClass The function for generating the item (e.g. {@code Item::new} <b>or</b> {@code CustomItemClass::new}).
     */
    public <T extends Item> RegistryObject<T> build(Function<Item.Properties, T> itemClass) {
        // The item is built lazily when the registry fires, with the properties and tab as they
        // are at this call; the tab is captured now.
        return parentRegistry.registerItem(name, () -> itemClass.apply(properties), tabKey);
    }
}
