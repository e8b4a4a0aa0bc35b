package lab.askiphy.atom.api.client.vfx.emitter;

import lab.askiphy.atom.api.client.vfx.animation.AtomTransform;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

/**
 * Wraps another emitter: positions computed around origin are transformed about origin, then
 * spawned by the parent.
 */
public class TransformedShapeEmitter extends AtomShapeEmitter {

    private final AtomShapeEmitter parentEmitter;
    private final AtomTransform transform;

    private final Vec3 originCenter;

    public TransformedShapeEmitter(AtomShapeEmitter parentEmitter, Vec3 origin, AtomTransform transform) {
        // Передаем данные родителя в супер-конструктор
        super(parentEmitter.getLevel(), parentEmitter.getParticle(), origin);

        this.parentEmitter = parentEmitter;
        this.originCenter = origin;
        this.transform = transform;
    }

    /**
     * The particle is set on both this and the parent, because actual spawning goes through the
     * parent.
     */
    @Override
    public AtomShapeEmitter setParticle(ParticleOptions newParticle) {
        super.setParticle(newParticle);
        parentEmitter.setParticle(newParticle);
        return this;
    }

    /**
     * Order matters: the transform is applied relative to originCenter, so rotation pivots on the
     * shape's center rather than the world origin.
     */
    @Override
    public void spawn(Vec3 pos) {
        // 1. Получаем точку в ЛОКАЛЬНЫХ координатах формы (относительно её центра)
        Vec3 localPos = pos.m_82546_(this.originCenter);

        // 2. Применяем трансформацию (наклон/поворот)
        Vec3 rotatedLocalPos = transform.apply(localPos);

        // 3. Смещаем повернутую точку обратно в МИРОВЫЕ координаты
        Vec3 finalPos = this.originCenter.m_82549_(rotatedLocalPos);

        // 4. Вызываем спавн у родителя в правильном месте
        parentEmitter.spawn(finalPos);
    }
}
