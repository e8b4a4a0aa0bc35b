package lab.askiphy.atom.api.client.vfx.emitter;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Emitter that runs custom logic at the points of a shape instead of spawning particles.
 * Each point triggers the action with the given chance.
 */
public class LogicEmitter extends AtomShapeEmitter {
    private final Consumer<Vec3> action;
    private final double chance;
    private final Random rand = new Random();

    public LogicEmitter(Level level, ParticleOptions p, Vec3 center, Consumer<Vec3> action, double chance) {
        super(level, p, center);
        this.action = action;
        this.chance = chance;
    }

    @Override
    public void spawn(Vec3 pos) {
        if (rand.nextDouble() <= chance) {
            action.accept(pos);
        }
    }
}
