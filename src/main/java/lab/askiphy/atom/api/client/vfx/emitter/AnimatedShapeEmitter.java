/*
 * Drives a shape effect over time. The builder methods record a cycle length, a loop mode, an
 * easing curve and a chain of transform callbacks, and play() hands a per-frame callback to
 * VFXScheduler for lifeTime ticks. On each frame that callback measures wall-clock time since
 * play() was called and folds it into a 0..1 progress by loop mode. It eases that progress and
 * lets the chained callbacks fill a fresh AtomTransform, and the caller's frame logic then draws
 * through a TransformedShapeEmitter built around a new AtomShapeEmitter at origin. The scheduled
 * callback reads the fields on every frame, so settings changed after play() also reach a running
 * effect.
 */
package lab.askiphy.atom.api.client.vfx.emitter;

import java.util.function.BiConsumer;

import lab.askiphy.atom.api.client.vfx.animation.AtomTransform;
import lab.askiphy.atom.api.client.vfx.base.VFXScheduler;
import lab.askiphy.atom.api.math.Easing;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Wraps shape emitting with a timed animation: computes eased progress each frame
 * and hands a transformed emitter to the frame logic.
 */
public class AnimatedShapeEmitter {
    /**
     * Sets the animation logic that play() applies, replacing any earlier one; withAnimation
     * chains instead.
     */
    public AnimatedShapeEmitter animate(BiConsumer<Float, AtomTransform> animation) {
        this.animationLogic = animation;
        return this;
    }

    public static AnimatedShapeEmitter create(Level level, ParticleOptions particle, Vec3 origin) {
        return new AnimatedShapeEmitter(level, particle, origin);
    }

    private AnimatedShapeEmitter(Level level, ParticleOptions particle, Vec3 origin) {
        this.level = level;
        this.particle = particle;
        this.origin = origin;
    }

    public enum LoopType {
        PLAY_ONCE, LOOP, PING_PONG
    }

    private final Level level;
    private final ParticleOptions particle;
    private final Vec3 origin;

    /**
     * Ticks per cycle, used to turn elapsed ticks into progress; duration() also copies its value
     * here while this still holds 20.
     */
    private int loopDuration = 20;
    private LoopType loopType = LoopType.PLAY_ONCE;
    private Easing timeEasing = Easing.LINEAR;
    /**
     * No-op default, so play() works even when no animation was added.
     */
    private BiConsumer<Float, AtomTransform> animationLogic = (t, tf) -> {};
    /**
     * How many ticks play() asks the scheduler for; it is separate from loopDuration so one
     * lifetime can hold several cycles.
     */
    private int lifeTime = 20;

    public AnimatedShapeEmitter withAnimation(BiConsumer<Float, AtomTransform> logic) {
        // The earlier callback runs first and the new one after, both on the same transform, so
        // spin(90).bob(1) rotates before it translates.
        BiConsumer<Float, AtomTransform> old = this.animationLogic;
        this.animationLogic = (t, tf) -> {
            old.accept(t, tf);
            logic.accept(t, tf);
        };
        return this;
    }

    public AnimatedShapeEmitter duration(int ticks) {
        this.lifeTime = ticks;
        // The cycle follows the lifetime only while it still equals 20. So duration(40) alone
        // gives one 40-tick cycle, while loop(LOOP, 10) followed by duration(40) keeps 10-tick
        // cycles; a cycle set to exactly 20 is also overwritten.
        if (this.loopDuration == 20) this.loopDuration = ticks;
        return this;
    }

    public AnimatedShapeEmitter loop(LoopType type, int durationPerCycle) {
        this.loopType = type;
        this.loopDuration = durationPerCycle;
        return this;
    }

    public AnimatedShapeEmitter easing(Easing easing) {
        this.timeEasing = easing;
        return this;
    }

    public AnimatedShapeEmitter spin(float degreesPerCycle) {
        // With 360 degrees per cycle, eased progress 0.5 rotates by 180 degrees.
        return withAnimation((t, tf) -> tf.rotateY(t * degreesPerCycle));
    }

    public AnimatedShapeEmitter bob(float height) {
        return withAnimation((t, tf) -> tf.translate(0, t * height, 0));
    }

    public AnimatedShapeEmitter pulse(float minScale, float maxScale) {
        return withAnimation((t, tf) -> {
            // Linear blend: min 1, max 2 and t 0.25 give scale 1.25.
            float s = minScale + (maxScale - minScale) * t;
            tf.scale(s);
        });
    }

    public void play(BiConsumer<Float, AtomShapeEmitter> frameLogic) {
        // The start is captured once, so progress follows real milliseconds rather than how often
        // the scheduler calls back: 500 ms counts as 10 ticks.
        long startTime = System.currentTimeMillis();
        
        VFXScheduler.schedule(level, lifeTime, 0, lvl -> {
            long now = System.currentTimeMillis();
            // 50 ms per game tick
            float elapsedTicks = (now - startTime) / 50.0f;
            float t = calculateTime(elapsedTicks);
            float easedT = timeEasing.apply(t);

            // A new transform each frame, so callbacks set absolute values from t instead of
            // adding to the previous frame's state.
            AtomTransform tf = new AtomTransform();
            animationLogic.accept(easedT, tf);

            // A fresh root emitter per frame, so setter calls made on it inside frameLogic last
            // for that frame only.
            AtomShapeEmitter rootEmitter = AtomShapeEmitter.create(lvl, particle, origin);
            TransformedShapeEmitter emitter = new TransformedShapeEmitter(rootEmitter, origin, tf);

            frameLogic.accept(easedT, emitter);
        });
    }

    private float calculateTime(float elapsed) {
        // With loopDuration 20 and 30 elapsed ticks the raw value is 1.5: PLAY_ONCE clamps to 1,
        // LOOP gives 0.5, and PING_PONG gives 2 - 1.5 = 0.5 on the way back.
        float rawProgress = elapsed / loopDuration;
        switch (loopType) {
            case PLAY_ONCE: return Math.min(1.0f, rawProgress);
            case LOOP: return rawProgress % 1.0f;
            case PING_PONG:
                // Goes 0 -> 1 on the first half of the cycle, then back 1 -> 0
                float cycle = rawProgress % 2.0f;
                return cycle > 1.0f ? 2.0f - cycle : cycle;
        }
        return 0;
    }

}
