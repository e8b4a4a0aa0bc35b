// Stand-in for Forge's IForgeRegistry (Forge is not served here): values by their modid:name key.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    <T extends V> T register(ResourceLocation key, T value);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);
}
