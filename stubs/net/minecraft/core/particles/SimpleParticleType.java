// Stand-in for Minecraft 1.20.1's SimpleParticleType (the game is not served here): a type that is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /**
     * overrideLimiter is ignored here; the game keeps it on the type.
     */
    public SimpleParticleType(boolean overrideLimiter) {}

    @Override
    public SimpleParticleType getType() { return this; }
}
