package lab.askiphy.atom.api.math;

import net.minecraft.world.phys.Vec3;

/**
 * Stateless static helpers; t is not clamped anywhere, so values outside 0..1 extrapolate past the
 * endpoints.
 */
public class AtomMath {

    /**
     * Линейная интерполяция.
     * @param start Начальное значение
     * @param end Конечное значение
     * @param t Коэффициент (0.0 - 1.0)
     */
    public static float lerp(float start, float end, float t) {
        return start + t * (end - start);
    }

    /**
     * Линейная интерполяция векторов (полезно для позиций).
     */
    public static Vec3 lerpVec(Vec3 start, Vec3 end, float t) {
        // Each component is narrowed to float before interpolating, so large world coordinates
        // lose precision; lerp itself computes in float.
        return new Vec3(
                lerp((float)start.f_82479_, (float)end.f_82479_, t),
                lerp((float)start.f_82480_, (float)end.f_82480_, t),
                lerp((float)start.f_82481_, (float)end.f_82481_, t)
        );
    }

    /**
     * Плавная интерполяция углов.
     * Корректно обрабатывает переход через 180 -> -180 (не делает лишний круг).
     */
    public static float lerpAngle(float start, float end, float t) {
        // The raw difference can be several turns, e.g. start 170 and end -170 gives -340, which
        // normalizes to 20 so the blend goes the short way.
        float d = end - start;

        // Нормализуем разницу углов до [-180, 180)
        while (d < -180.0f) d += 360.0f;
        while (d >= 180.0f) d -= 360.0f;

        // The result is not wrapped back into a range, so it can leave [-180, 180), e.g. 170 + 0.5
        // * 20 = 180.
        return start + t * d;
    }

    /**
     * Переводит значение из диапазона [min1, max1] в диапазон [min2, max2].
     */
    public static float map(float value, float min1, float max1, float min2, float max2) {
        // Divides by (max1 - min1), so an empty source range gives Infinity or NaN; value 5 from
        // [0, 10] into [100, 200] gives 150.
        return min2 + (value - min1) * (max2 - min2) / (max1 - min1);
    }

    /**
     * Квадратичная кривая Безье.
     * @param p0 Начальная точка
     * @param p1 Контрольная точка
     * @param p2 Конечная точка
     * @param t  Параметр времени (0.0 - 1.0)
     */
    public static Vec3 bezierQuadratic(Vec3 p0, Vec3 p1, Vec3 p2, float t) {
        float u = 1 - t;
        // t * t is computed in float and only then widened to double.
        double tt = t * t;
        double uu = u * u;

        // B(t) = (1-t)^2 * P0 + 2(1-t)t * P1 + t^2 * P2
        double x = uu * p0.f_82479_ + 2 * u * t * p1.f_82479_ + tt * p2.f_82479_;
        double y = uu * p0.f_82480_ + 2 * u * t * p1.f_82480_ + tt * p2.f_82480_;
        double z = uu * p0.f_82481_ + 2 * u * t * p1.f_82481_ + tt * p2.f_82481_;

        return new Vec3(x, y, z);
    }

    /**
     * Кубическая кривая Безье.
     * @param p0 Начальная точка
     * @param p1 Контрольная точка 1
     * @param p2 Контрольная точка 2
     * @param p3 Конечная точка
     * @param t  Параметр времени (0.0 - 1.0)
     */
    public static Vec3 bezierCubic(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, float t) {
        // At t = 0 only p0 has a weight of 1 and at t = 1 only p3 does, so the curve ends on p0
        // and p3 and does not pass through p1 or p2.
        float u = 1 - t;
        double tt = t * t;
        double uu = u * u;
        double uuu = uu * u;
        double ttt = tt * t;

        // B(t) = (1-t)^3*P0 + 3(1-t)^2*t*P1 + 3(1-t)*t^2*P2 + t^3*P3
        double x = uuu * p0.f_82479_ + 3 * uu * t * p1.f_82479_ + 3 * u * tt * p2.f_82479_ + ttt * p3.f_82479_;
        double y = uuu * p0.f_82480_ + 3 * uu * t * p1.f_82480_ + 3 * u * tt * p2.f_82480_ + ttt * p3.f_82480_;
        double z = uuu * p0.f_82481_ + 3 * uu * t * p1.f_82481_ + 3 * u * tt * p2.f_82481_ + ttt * p3.f_82481_;

        return new Vec3(x, y, z);
    }


}
