// Stand-in for Minecraft 1.20.1's SpriteSet (the game is not served here): the textures of one particle type.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    /** The texture for that point of the particle's life; null when the type has none. */
    ResourceLocation get(int age, int lifetime);
}
