// Stand-in for Minecraft 1.20.1's Level (the game is not served here): a flat world with its ground surface at
// GROUND and the entities in it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));
    /** The height of the first air block above the flat ground. */
    public static final int GROUND = 64;

    public final boolean f_46443_;
    protected final Map<Integer, Entity> entities = new HashMap<>();

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public ResourceKey<Level> m_46472_() { return OVERWORLD; }

    public void addEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }

    public abstract void m_7106_(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd);

    /**
     * Every column and surface type gives GROUND, unlike the game, which reads the chunk's
     * heightmap.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) { return GROUND; }
}
