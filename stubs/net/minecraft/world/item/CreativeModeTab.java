// Stand-in for Minecraft 1.20.1's CreativeModeTab (the game is not served here): the tabs the stand-in game has.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTab {
    private static final ResourceLocation REGISTRY = new ResourceLocation("minecraft", "creative_mode_tab");
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = ResourceKey.create(REGISTRY, new ResourceLocation("minecraft", "building_blocks"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(REGISTRY, new ResourceLocation("minecraft", "ingredients"));
    public static final List<ResourceKey<CreativeModeTab>> TABS = List.of(BUILDING_BLOCKS, INGREDIENTS);
}
