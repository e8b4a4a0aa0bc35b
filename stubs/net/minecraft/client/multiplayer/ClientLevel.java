// Stand-in for Minecraft 1.20.1's ClientLevel (the game is not served here): the client's copy of the world,
// whose particles go to the client's particle engine.
package net.minecraft.client.multiplayer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Random random = new Random();

    public ClientLevel() {
        super(true);
    }

    public Entity m_6815_(int id) { return entities.get(id); }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        // Goes straight to the engine; the game's renderer may drop particles by camera distance
        // or the particles setting.
        Minecraft.m_91087_().particleEngine.createParticle(particle, x, y, z, xd, yd, zd);
    }

    /**
     * The particle packet's rule: a count of 0 spawns one particle moving by the distances times the
     * speed; otherwise each of count particles is spread around the point by the distances.
     */
    public void handleParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        if (count == 0) {
            m_7106_(particle, x, y, z, xDist * speed, yDist * speed, zDist * speed);
            return;
        }
        for (int i = 0; i < count; i++) {
            m_7106_(particle, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
    }
}
