// Stand-in for Minecraft 1.20.1's DustParticleOptions (the game is not served here): coloured dust of a size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        // The game clamps the scale to 0.01 to 4; here it is kept as given.
        this.scale = scale;
    }

    public Vector3f getColor() { return color; }
    public float getScale() { return scale; }

    @Override
    public ParticleType<?> getType() { return ParticleTypes.DUST; }
}
