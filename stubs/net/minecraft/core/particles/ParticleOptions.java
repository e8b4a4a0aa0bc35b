// Stand-in for Minecraft 1.20.1's ParticleOptions (the game is not served here): what a particle is spawned as.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
