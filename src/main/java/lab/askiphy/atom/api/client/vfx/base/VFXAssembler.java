/*
 * Collects particle components and a lifetime, then hands them to VFXScheduler so they are
 * rendered at one position on every tick until the lifetime runs out.
 */
package lab.askiphy.atom.api.client.vfx.base;

import java.util.ArrayList;
import java.util.List;

import lab.askiphy.atom.api.client.vfx.component.AtomParticleComponent;
import lab.askiphy.atom.api.client.vfx.emitter.AtomShapeEmitter;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VFXAssembler {
    private final List<AtomParticleComponent> components = new ArrayList<>();
    /**
     * Lifetime in ticks; it stays 20 unless life or merge changes it.
     */
    private int duration = 20;

    public static VFXAssembler create() { return new VFXAssembler(); }

    public VFXAssembler add(AtomParticleComponent component) {
        this.components.add(component);
        return this;
    }

    public VFXAssembler life(int ticks) {
        this.duration = ticks;
        return this;
    }

    public void spawn(Level level, Vec3 pos, ParticleOptions defaultParticle) {
        // Delay 0 makes the scheduler run this on every tick, and the component list is read on
        // each run rather than copied at spawn time.
        VFXScheduler.schedule(level, duration, 0, lvl -> {
            // Wall-clock seconds modulo 10, from 0 to just under 10; a clock reading ending in
            // 12345 ms gives 2.345, and the value wraps back to 0 every ten seconds.
            float time = (System.currentTimeMillis() % 10000) / 1000f;

            AtomShapeEmitter root = AtomShapeEmitter.create(lvl, defaultParticle, pos);

            for (AtomParticleComponent comp : components) {
                comp.render(root, time);
            }
        });
    }

    public VFXAssembler merge(VFXAssembler other) {
        this.components.addAll(other.components);
        // The merged effect lives as long as the longer of the two, and the other's components
        // render after this one's.
        this.duration = Math.max(this.duration, other.duration);
        return this;
    }
}
