/*
 * Base for particle components, each carrying its own offset, fixed rotation, uniform scale, axis
 * rotation and optional particle. The setters store a value and return the component, so calls can
 * be chained. render turns those values into one AtomTransform, wraps the given emitter in a
 * TransformedShapeEmitter built around that transform and the emitter's centre, and hands it to
 * the subclass's drawShape. A child component rendered through that emitter therefore wraps it
 * again inside this one.
 */
package lab.askiphy.atom.api.client.vfx.component;

import java.util.function.BiConsumer;

import lab.askiphy.atom.api.client.vfx.animation.AtomTransform;
import lab.askiphy.atom.api.client.vfx.emitter.AtomShapeEmitter;
import lab.askiphy.atom.api.client.vfx.emitter.TransformedShapeEmitter;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public abstract class AtomParticleComponent {
    protected Vec3 offset = Vec3.f_82478_;
    protected Vec3 rotation = Vec3.f_82478_;
    protected float scale = 1.0f;

    // Rotation axis (by default, Y-axis rotation)
    protected Vec3 axisRotationAxis = new Vec3(0, 1, 0);
    protected float axisRotationAngle = 0;


    /**
     * Null means the emitter's current particle is kept; render swaps this one in only for the
     * span of drawShape.
     */
    protected ParticleOptions overrideParticle = null;

    public AtomParticleComponent rotateAround(Vec3 axis, float angle) {
        this.axisRotationAxis = axis;
        this.axisRotationAngle = angle;
        return this;
    }

    public AtomParticleComponent offset(double x, double y, double z) {
        this.offset = new Vec3(x, y, z); return this;
    }

    public AtomParticleComponent rotate(double x, double y, double z) {
        this.rotation = new Vec3(x, y, z); return this;
    }

    public AtomParticleComponent scale(float s) {
        this.scale = s; return this;
    }

    public AtomParticleComponent particle(ParticleOptions p) {
        this.overrideParticle = p; return this;
    }

    public void render(AtomShapeEmitter rootEmitter, float time) {
        // The root's particle is read before any swap so it can be put back after drawing; a
        // nested component restores the value it found, not the original.
        ParticleOptions oldParticle = rootEmitter.getParticle();
        if (overrideParticle != null) rootEmitter.setParticle(overrideParticle);


        // 1. 신규 AtomTransform 생성 (손쉬운 행렬 연산)
        AtomTransform tf = new AtomTransform();

        // 2. 스케일링
        tf.scale(this.scale); // 균등 스케일

        // 3. 고정된 기본 회전 (데이터 레벨의 회전)
        if (this.rotation.f_82479_ != 0) tf.rotateX((float)this.rotation.f_82479_); // X
        if (this.rotation.f_82480_ != 0) tf.rotateY((float)this.rotation.f_82480_); // Y
        if (this.rotation.f_82481_ != 0) tf.rotateZ((float)this.rotation.f_82481_); // Z

        // 4. 동적 애니메이션 회전 (Rotate around Axis)
        if (this.axisRotationAngle != 0) {
            // Applied after the fixed turns and before the offset; an angle of exactly 0 skips it,
            // and the axis vector is used as stored.
            tf.rotateAxis(this.axisRotationAngle, this.axisRotationAxis);
        }

        // 5. 오프셋 이동
        tf.translate(this.offset.f_82479_, this.offset.f_82480_, this.offset.f_82481_);

        // 6. 결과 전달
        TransformedShapeEmitter localEmitter = new TransformedShapeEmitter(
                rootEmitter,
                rootEmitter.getCenter(),
                tf
        );

        drawShape(localEmitter, time);

        if (overrideParticle != null) rootEmitter.setParticle(oldParticle);
    }

    /**
     * Subclasses draw through the emitter passed in, which render has already wrapped with this
     * component's transform; time is passed through unchanged.
     */
    protected abstract void drawShape(AtomShapeEmitter emitter, float time);

    // --- Animation Wrapper ---
    // BiConsumer<Float, AtomTransform> : time, tf 행렬을 람다식으로 받음
    public Components.Animated animate(BiConsumer<Float, AtomTransform> animator) {
        // The wrapper keeps this component as its child and hands the animator a fresh transform
        // on each render.
        return new Components.Animated(this, animator);
    }

}
