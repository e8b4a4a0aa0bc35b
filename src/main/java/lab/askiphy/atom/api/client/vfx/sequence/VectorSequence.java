/*
 * Returns the Vec3 that lies between the two time keys around a requested time, holding the
 * nearest end point when the time falls outside the key range.
 */
package lab.askiphy.atom.api.client.vfx.sequence;

import java.util.Map;
import java.util.TreeMap;

import lab.askiphy.atom.api.math.AtomMath;

import net.minecraft.world.phys.Vec3;

/**
 * Interpolation between time-keyed points, linear unless smooth() is set.
 */
public class VectorSequence {

    /**
     * Sorted by time. Adding a point at an existing time replaces the old one.
     */
    private final TreeMap<Float, Vec3> points = new TreeMap<>();
    /**
     * When set, evaluate eases each segment with smoothstep instead of a straight lerp.
     */
    private boolean smooth = false;

    public static VectorSequence create() { return new VectorSequence(); }

    public VectorSequence add(float t, double x, double y, double z) {
        points.put(t, new Vec3(x, y, z));
        return this;
    }

    /**
     * Setting the flag cannot be undone; no method clears it.
     */
    public VectorSequence smooth() {
        this.smooth = true;
        return this;
    }

    public Vec3 evaluate(float t) {
        if (points.isEmpty()) return Vec3.f_82478_; // ZERO

        Map.Entry<Float, Vec3> prev = points.floorEntry(t);
        Map.Entry<Float, Vec3> next = points.ceilingEntry(t);

        if (prev == null) prev = next;
        if (next == null) next = prev;

        float t1 = prev.getKey();
        float t2 = next.getKey();
        // Equal times mean an exact hit or a clamp, so 0 selects the prev point.
        float localT = (t1 == t2) ? 0 : (t - t1) / (t2 - t1);
        // Smoothstep leaves 0, 0.5 and 1 unchanged and flattens near the ends: 0.25 becomes
        // 0.0625·2.5 = 0.15625.
        if (smooth) localT = localT * localT * (3 - 2 * localT);

        return AtomMath.lerpVec(prev.getValue(), next.getValue(), localT);
    }
}
