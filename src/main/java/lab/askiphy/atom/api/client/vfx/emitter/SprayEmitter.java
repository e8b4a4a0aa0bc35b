/*
 * Fires a burst of particles outward around a stored direction, each with its own random speed and
 * a small random offset from the center. The chained setters change the direction, spread and
 * speed range, and each spray call reads whatever values are set at that moment. For each
 * particle, spray calls velocity and then spawn on the inherited emitter.
 */
package lab.askiphy.atom.api.client.vfx.emitter;

import java.util.Random;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SprayEmitter extends AtomShapeEmitter {

    /**
     * Points straight up until direction() replaces it with the given vector passed through
     * m_82541_.
     */
    private Vec3 direction = new Vec3(0, 1, 0);
    /**
     * Full cone angle. spray uses half of it: 30 gives tan(15°) ≈ 0.268 as the scale on the random
     * noise.
     */
    private float spread = 30.0f; // Угол в градусах
    /**
     * speedMin and speedMax bound a uniform pick, min + r·(max − min) with r in [0, 1).
     */
    private float speedMin = 0.2f;
    private float speedMax = 0.5f;

    protected SprayEmitter(Level level, ParticleOptions particle, Vec3 center) {
        super(level, particle, center);
    }

    public static SprayEmitter create(Level level, ParticleOptions particle, Vec3 center) {
        return new SprayEmitter(level, particle, center);
    }

    public SprayEmitter direction(Vec3 dir) { this.direction = dir.m_82541_(); return this; }
    public SprayEmitter spread(float angleDegrees) { this.spread = angleDegrees; return this; }
    public SprayEmitter speed(float min, float max) { this.speedMin = min; this.speedMax = max; return this; }

    public void spray(int count) {
        // A fresh unseeded Random on each call, so two bursts never repeat the same pattern.
        Random rand = new Random();

        for (int i = 0; i < count; i++) {
            // Генерация направления внутри конуса
            Vec3 vel = direction;

            // Добавляем случайность (упрощенный конус)
            // Коэффициент разброса по половине угла конуса
            float spreadFactor = (float) Math.tan(Math.toRadians(spread / 2.0f));

            // Простой способ рандомно повернуть вектор:
            // Мы берем вектор direction и "подмешиваем" случайную составляющую
            Vec3 randomDir = new Vec3(rand.nextGaussian(), rand.nextGaussian(), rand.nextGaussian());
            // The Gaussian noise has no upper bound, so some particles land outside the nominal
            // angle. A wider spread only makes that more frequent.
            vel = vel.m_82549_(randomDir.m_82490_(spreadFactor)).m_82541_();

            // Рандомная скорость
            double speed = speedMin + rand.nextDouble() * (speedMax - speedMin);
            // With the defaults 0.2 and 0.5, r = 0.5 gives a speed of 0.35.
            vel = vel.m_82490_(speed);

            // Применяем скорость и спавним
            this.velocity(vel.f_82479_, vel.f_82480_, vel.f_82481_);
            // Each particle is moved off getCenter() by less than ±0.05 on each axis.
            this.spawn(getCenter().m_82520_(
                    (rand.nextDouble() - 0.5) * 0.1,
                    (rand.nextDouble() - 0.5) * 0.1,
                    (rand.nextDouble() - 0.5) * 0.1
            ));
        }
    }
}
