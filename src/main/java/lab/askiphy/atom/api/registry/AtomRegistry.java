package lab.askiphy.atom.api.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lab.askiphy.atom.api.capability.AtomCapability;
import lab.askiphy.atom.api.client.vfx.base.VFXScheduler;
import lab.askiphy.atom.api.registry.builder.AtomItemBuilder;
import lab.askiphy.atom.api.registry.builder.AtomParticleBuilder;
import lab.askiphy.atom.api.registry.command.AtomCommand;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

/**
 * <h2>Atom Engine Central Registry</h2>
 * <p>The master registry class for your mod.</p>
 * <p>This class acts as a wrapper around Forge's DeferredRegister system, but abstracts away 
 * complex boilerplate like dynamic Registry Keys, CreativeTab queuing, and Capability setups.</p>
 * <p><b>Usage:</b></p>
 * <pre>{@code
 * public static final AtomRegistry REGISTRY = new AtomRegistry(MODID);
 *
 * public static final RegistryObject<SimpleParticleType> MY_PARTICLE = 
 * REGISTRY.createParticle("my_particle")
 * .texture("minecraft:generic_1")
 * .build();
 * }</pre>
 */
public class AtomRegistry {
    private final String modId;

    // <i>Particle Storage:</i> Handles particle type registration and custom client-side render logic.
    private final DeferredRegister<ParticleType<?>> particleRegister;
    /**
     * Filled only by builders that had at least one texture, and read later by data generation
     * through getParticleGenData.
     */
    private final List<AtomParticleBuilder.ParticleGenData> particleGenQueue = new ArrayList<>();
    /**
     * These tasks run only when the client particle-provider event fires, so a type with no task
     * has no provider.
     */
    private final List<Consumer<RegisterParticleProvidersEvent>> clientParticleTasks = new ArrayList<>();

    // <i>General Storage:</i> Holds registers for Blocks, Items, etc.
    private final Map<IForgeRegistry<?>, DeferredRegister<?>> registers = new HashMap<>();

    //<i>Command Storage:</i> Holds all server commands to be added
    private static final List<AtomCommand> commands = new ArrayList<>();
    // Set by the first register() call, which hooks up the shared capability, command and tick listeners.
    private static boolean sharedHooked = false;
    // <i>Tab Storage:</i> Queues Items to be added to tabs during the BuildCreativeModeTabContentsEvent.
    private final Map<ResourceKey<CreativeModeTab>, List<Supplier<? extends ItemLike>>> tabQueue = new HashMap<>();

    /**
     * Constructs a new AtomRegistry for the specific mod.
     * @param modId The Mod ID (e.g., "my_mod_id").
     */
    public AtomRegistry(String modId) {
        // The same id is used as the namespace for every register and for sound locations.
        this.modId = modId;
        this.particleRegister = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, modId);
    }

    //Command Registry
    /**
     * Registers a command to be built and registered to the Minecraft RootCommandNode<br>
     * during {@link net.minecraftforge.event.RegisterCommandsEvent} on the Forge Event bus.<br>
     * Command must be constructed before being passed here.
     * @param commandRoot An AtomCommand that has already been constructed.
     */
    public void registerCommand(AtomCommand commandRoot){
        // The command is stored as given; its build() runs only when the commands event fires,
        // once per dispatcher.
        commands.add(commandRoot);
    }

    // --- Particle Registration ---

    /**
     * Starts the builder for a new particle.
     * @param name The registry name of the particle (e.g., "red_sparkle").
     * @return A new {@link AtomParticleBuilder}.
     */
    public AtomParticleBuilder createParticle(String name) {
        // <i>Registration:</i> Registers a generic SimpleParticleType placeholder.
        // Since we use a custom Factory (AtomParticle) on the client, the base type nature doesn't matter.
        RegistryObject<SimpleParticleType> type = particleRegister.register(name, () -> new SimpleParticleType(false));

        // <i>Builder Setup:</i> Returns a builder that can queue client-side providers
        // and metadata generation tasks.
        return new AtomParticleBuilder(type, clientParticleTasks::add, particleGenQueue::add);
    }

    /**
     * Returns the list of created particles and their textures, for data generation.
     */
    public List<AtomParticleBuilder.ParticleGenData> getParticleGenData() {
        // Returns the live list rather than a copy, so anything added to it later also shows up
        // here.
        return particleGenQueue;
    }

    // --- Standard Registration ---

    private <T> DeferredRegister<T> getRegister(IForgeRegistry<T> type) {
        // There is one DeferredRegister for each registry type; the cast holds because each key is
        // stored only with a register made for that same type.
        return (DeferredRegister<T>) this.registers.computeIfAbsent(type, k -> DeferredRegister.create(type, modId));
    }

    /**
     * Starts the builder for a new Item.
     * @param name The registry name of the item.
     * @return A new {@link AtomItemBuilder}.
     */
    public AtomItemBuilder createItem(String name) {
        return new AtomItemBuilder(name, this);
    }

    /**
     * Registers an Item.
     * @param name The registry name.
     * @param itemSupplier The supplier for the item instance.
     * @param tab The creative tab to add this item to (can be null).
     */
    public <T extends Item> RegistryObject<T> registerItem(String name, Supplier<T> itemSupplier, ResourceKey<CreativeModeTab> tab) {
        RegistryObject<T> ro = getRegister(ForgeRegistries.ITEMS).register(name, itemSupplier);
        // A null tab leaves the item registered but not listed in any creative tab.
        if (tab != null) queueTab(tab, ro);
        return ro;
    }

    /**
     * Registers a Block.
     * @param name The registry name.
     * @param blockSupplier The supplier for the block instance.
     */
    public RegistryObject<Block> registerBlock(String name, Supplier<Block> blockSupplier) {
        return registerBlock(name, blockSupplier, null);
    }

    /**
     * Registers a Block with an optional Creative Tab.
     */
    public RegistryObject<Block> registerBlock(String name, Supplier<Block> blockSupplier, ResourceKey<CreativeModeTab> tab) {
        RegistryObject<Block> ro = getRegister(ForgeRegistries.BLOCKS).register(name, blockSupplier);
        if (tab != null) queueTab(tab, ro);
        return ro;
    }

    /**
     * Generic registration for any Forge Registry.
     */
    public <T> RegistryObject<T> register(IForgeRegistry<T> registryType, String name, Supplier<T> sup) {
        return getRegister(registryType).register(name, sup);
    }

    /**
     * Registers a SoundEvent.
     * @param name The name of the sound (e.g. "my_sound").
     */
    public RegistryObject<SoundEvent> registerSound(String name) {
        return register(ForgeRegistries.SOUND_EVENTS, name, () -> SoundEvent.m_262824_(new ResourceLocation(modId, name)));
    }

    /**
     * Registers all batched registers and hooks into Forge event buses.
     * <p>This should be called in your main Mod constructor after creating all your content.</p>
     */
    public void register(){
        // <i>Registration:</i> Add DeferredRegister objects to the Mod Event Bus.
        for (DeferredRegister<?> register : this.registers.values()) {
            // Registers created after this call are never attached to the bus, so all content must
            // be created before register() is called.
            register.register(FMLJavaModLoadingContext.get().getModEventBus());
        }

        // Particle types use their own register, kept apart from the map, so they are attached
        // separately here.
        particleRegister.register(FMLJavaModLoadingContext.get().getModEventBus());

        //<i>Events:</i> Subscribes the library's standardized handlers.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onBuildTabs);
        // The capability setup, commands and VFX ticks are shared by every registry, so only the
        // first register() call hooks them up.
        if (!sharedHooked) {
            sharedHooked = true;
            AtomCapability.init(FMLJavaModLoadingContext.get().getModEventBus());
            // <i>Command Registry:</i> Registers commands to the Forge Event bus
            MinecraftForge.EVENT_BUS.addListener(AtomRegistry::onCmdRegisterEvent);
            // <i>World Tick:</i> Registers the VFX Scheduler callback for synchronizing effects.
            MinecraftForge.EVENT_BUS.addListener(this::onWorldTick);
        }

        // <i>Client Rendering:</i> Register particle providers on the Mod bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onRegisterParticleProviders);
    }

    // --- Internal Queues & Handlers ---

    private void queueTab(ResourceKey<CreativeModeTab> tab, Supplier<? extends ItemLike> content) {
        tabQueue.computeIfAbsent(tab, k -> new ArrayList<>()).add(content);
    }

    private void onBuildTabs(BuildCreativeModeTabContentsEvent event){
        // <i>Tab Population:</i> Adds all registered items to their target tabs.
        if (tabQueue.containsKey(event.getTabKey())) {
            // The suppliers are resolved only at tab-build time, when the registry objects have
            // values; a tab with nothing queued is skipped.
            tabQueue.get(event.getTabKey()).forEach(item -> event.m_246326_(item.get()));
        }
    }

    private static void onCmdRegisterEvent(RegisterCommandsEvent event){
        for (AtomCommand node : commands){
            event.getDispatcher().register(node.build());
        }
    }

    private void onWorldTick(TickEvent.LevelTickEvent event) {
        // <i>VFX Scheduler:</i> Delegate tick updates to the VFXScheduler.
        VFXScheduler.onWorldTick(event);
    }

    private void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // <i>Client Setup:</i> Bind the AtomParticle Factory to the registered RegistryObjects.
        for (Consumer<RegisterParticleProvidersEvent> task : clientParticleTasks) {
            // Tasks run in the order their builders called build().
            task.accept(event);
        }
    }
}
