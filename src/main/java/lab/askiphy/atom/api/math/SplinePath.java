package lab.askiphy.atom.api.math;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Универсальная система интерполяции позиций.
 * Вместо жестких кривых Безье позволяет задавать путь произвольным количеством точек.
 * Алгоритм (Catmull-Rom) строит сглаженный путь, проходящий ЧЕРЕЗ каждую точку.
 */
public class SplinePath {

    /**
     * Points are kept in insertion order, and that order sets the path; adding the same point
     * twice gives a segment of zero length.
     */
    private final List<Vec3> points = new ArrayList<>();
    private boolean closedLoop = false;

    public static SplinePath create() {
        return new SplinePath();
    }

    /** Добавляет точку маршрута. Порядок важен. */
    public SplinePath addPoint(double x, double y, double z) {
        points.add(new Vec3(x, y, z));
        return this;
    }

    public SplinePath addPoint(Vec3 vec) {
        points.add(vec);
        return this;
    }

    /** Замкнуть путь (конец соединится с началом). */
    public SplinePath loop() {
        this.closedLoop = true;
        return this;
    }

    /**
     * Получить позицию на сплайне.
     * @param t Прогресс [0.0 - 1.0]
     */
    public Vec3 getPosition(float t) {
        // An empty path returns the zero vector and a single point is returned for every t, so
        // callers never get null.
        if (points.isEmpty()) return Vec3.f_82478_;
        if (points.size() == 1) return points.get(0);

        // A closed loop has one extra segment from the last point back to the first, e.g. 4 points
        // give 4 segments closed and 3 open.
        int numSegments = closedLoop ? points.size() : points.size() - 1;
        // With 3 open segments, t = 0.5 gives scaledT 1.5, so segment 1 at localT 0.5.
        float scaledT = t * numSegments;
        int index = (int)scaledT;
        float localT = scaledT - index;

        // For an open path t >= 1 clamps to the last point, while t < 0 is not clamped and
        // extrapolates through the first segment. A closed path wraps index through getPoint, so t
        // = 1 lands back on the first point.
        if (index >= numSegments && !closedLoop) {
            return points.get(points.size() - 1);
        }

        // Catmull-Rom требует 4 контрольные точки (p0, p1, p2, p3)
        // p1 и p2 - те, между которыми мы интерполируем сейчас
        Vec3 p0 = getPoint(index - 1);
        Vec3 p1 = getPoint(index);
        Vec3 p2 = getPoint(index + 1);
        Vec3 p3 = getPoint(index + 2);

        return catmullRom(p0, p1, p2, p3, localT);
    }

    /**
     * Neighbour lookup. A closed path wraps in both directions; an open path repeats its first or
     * last point past the ends, which flattens the tangent there.
     */
    private Vec3 getPoint(int i) {
        if (closedLoop) {
            int size = points.size();
            // The double modulo keeps negative indices in range, e.g. i = -1 with size 4 gives 3.
            return points.get(((i % size) + size) % size);
        } else {
            if (i < 0) return points.get(0);
            if (i >= points.size()) return points.get(points.size() - 1);
            return points.get(i);
        }
    }

    /**
     * Формула Catmull-Rom интерполяции (проходит через точки).
     */
    private Vec3 catmullRom(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, float t) {
        // The weights add up to 1 for every t, and at t = 0 and t = 1 only p1 and p2 carry weight,
        // which is why the curve passes through its points.
        double t2 = t * t;
        double t3 = t2 * t;

        // Коэффициенты сплайна (0.5 tension)
        double f0 = -0.5 * t3 + 1.0 * t2 - 0.5 * t;
        double f1 =  1.5 * t3 - 2.5 * t2 + 1.0;
        double f2 = -1.5 * t3 + 2.0 * t2 + 0.5 * t;
        double f3 =  0.5 * t3 - 0.5 * t2;

        double x = (p0.f_82479_ * f0) + (p1.f_82479_ * f1) + (p2.f_82479_ * f2) + (p3.f_82479_ * f3);
        double y = (p0.f_82480_ * f0) + (p1.f_82480_ * f1) + (p2.f_82480_ * f2) + (p3.f_82480_ * f3);
        double z = (p0.f_82481_ * f0) + (p1.f_82481_ * f1) + (p2.f_82481_ * f2) + (p3.f_82481_ * f3);

        return new Vec3(x, y, z);
    }
}
