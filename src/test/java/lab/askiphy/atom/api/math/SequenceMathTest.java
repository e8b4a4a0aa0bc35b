/*
 * Pins numeric results with worked values for the following: keyframe, colour and vector
 * sequences; the easing curves; angle interpolation; Bezier and spline paths; and the transform.
 * Vectors are compared as three-decimal strings, so a small float error does not fail a check.
 */
package lab.askiphy.atom.api.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import lab.askiphy.atom.api.client.vfx.animation.AtomTransform;
import lab.askiphy.atom.api.client.vfx.sequence.*;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class SequenceMathTest {
    /**
     * Locale.ROOT keeps a dot as the decimal separator. Replacing "-0.000" makes a negative zero,
     * or a tiny negative that rounds to zero, compare equal to a positive zero.
     */
    private static String s(Vec3 v) {
        return String.format(Locale.ROOT, "%.3f,%.3f,%.3f", v.f_82479_, v.f_82480_, v.f_82481_).replace("-0.000", "0.000");
    }

    /**
     * Widens to Vec3 so both vector types share one format.
     */
    private static String s(Vector3f v) {
        return s(new Vec3(v.x, v.y, v.z));
    }

    @Test
    void sequencesBlendBetweenKeys() {
        // Keys at 0.2, 0.6 and 1 with values 0, 10 and 20, eased with IN_QUAD inside each segment.
        KeyframeSequence k = KeyframeSequence.create().at(0.2f, 0).at(0.6f, 10).at(1, 20).easing(Easing.IN_QUAD);
        // At 0.3 the local fraction is (0.3 - 0.2) / 0.4 = 0.25. Squared that gives 0.0625, and 0
        // + 10 × 0.0625 = 0.625.
        assertEquals(0.625f, k.evaluate(0.3f), 1e-5);
        // At 0.8 the local fraction is (0.8 - 0.6) / 0.4 = 0.5. Squared that gives 0.25, and 10 +
        // 10 × 0.25 = 12.5.
        assertEquals(12.5f, k.evaluate(0.8f), 1e-5);
        ColorSequence c = ColorSequence.create().at(0, 0xFF0000).at(1, 0f, 0f, 1f);
        // Red to blue: a quarter of the way leaves 0.75 red and adds 0.25 blue.
        assertEquals("0.750,0.000,0.250", s(c.evaluate(0.25f)));
        assertEquals("0.500,0.000,0.500", s(((DustParticleOptions) c.getDust(0.5f, 2)).getColor()));
        // Keys at times 0, 1 and 2; the first segment moves x and y, and the second moves only z.
        VectorSequence v = VectorSequence.create().add(0, 0, 0, 0).add(1, 4, 8, 0).add(2, 4, 8, 4);
        // A quarter of the way along (4, 8, 0) gives (1, 2, 0).
        assertEquals("1.000,2.000,0.000", s(v.evaluate(0.25f)));
        // 0.625 is 4 × 0.15625, the value of 3t² − 2t³ at t = 0.25. Linear blending would give 1.0
        // here.
        assertEquals("4.000,8.000,0.625", s(v.smooth().evaluate(1.25f)));
        // outside the keys the edge holds
        assertEquals(0, k.evaluate(0));
        assertEquals(20, k.evaluate(2));
        // Both keys are at 0.5, and before them the result is blue, the second one added.
        assertEquals("0.000,0.000,1.000", s(ColorSequence.create().at(0.5f, 0x00FF00).at(0.5f, 0x0000FF).evaluate(-1)));
        // Keys were added out of time order. Past the end the result is the time-0 key, so keys
        // are ordered by time and not by insertion.
        assertEquals("1.000,2.000,3.000", s(VectorSequence.create().add(0, 1, 2, 3).add(-1, 0, 0, 0).evaluate(5)));
    }

    @Test
    void easingCurves() {
        // Every curve must map 0 to 0 and 1 to 1; the curve's name labels a failure.
        for (Easing e : Easing.values()) {
            assertEquals(0, e.apply(0), 1e-6, e.name());
            assertEquals(1, e.apply(1), 1e-6, e.name());
        }
        assertEquals(0.25f, Easing.IN_QUAD.apply(0.5f));
        // 0.03125 is 2^-5, and OUT_EXPO's 0.96875 below is 1 − 2^-5.
        assertEquals(0.03125f, Easing.IN_EXPO.apply(0.5f), 1e-6);
        assertEquals(0.96875f, Easing.OUT_EXPO.apply(0.5f), 1e-6);
        float backMin = 1, elasticMax = 0;
        // Samples in steps of 0.01. IN_BACK must dip below -0.09 and OUT_ELASTIC must overshoot
        // above 1.3.
        for (float t = 0; t <= 1; t += 0.01f) {
            backMin = Math.min(backMin, Easing.IN_BACK.apply(t));
            elasticMax = Math.max(elasticMax, Easing.OUT_ELASTIC.apply(t));
        }
        assertTrue(backMin < -0.09f && elasticMax > 1.3f, backMin + " " + elasticMax);
        // By 0.8 the elastic curve has settled to within 0.01 of 1.
        assertEquals(1, Easing.OUT_ELASTIC.apply(0.8f), 0.01);
    }

    @Test
    void mathSplinesAndTransforms() {
        // 170 to -170 goes the short way, across 180. The midpoint is start plus half of the
        // 20-degree delta, and it is not wrapped: 180 here, -180 when reversed.
        assertEquals(180, AtomMath.lerpAngle(170, -170, 0.5f), 1e-4);
        assertEquals(-180, AtomMath.lerpAngle(-170, 170, 0.5f), 1e-4);
        // Weights at 0.5 are 1/8, 3/8, 3/8 and 1/8. That gives x = (0 + 6 + 12 + 6) / 8 = 3, y =
        // (12 + 4) / 8 = 2 and z = 2 / 8 = 0.25.
        assertEquals("3.000,2.000,0.250", s(AtomMath.bezierCubic(Vec3.f_82478_, new Vec3(2, 4, 0), new Vec3(4, 0, 0), new Vec3(6, 4, 2), 0.5f)));

        // Four points make three segments over the parameter range 0..1, so 1/3 lands exactly on
        // the second point.
        SplinePath open = SplinePath.create().addPoint(0, 0, 0).addPoint(1, 0, 0).addPoint(1, 1, 0).addPoint(new Vec3(0, 1, 0));
        assertEquals("1.000,0.000,0.000", s(open.getPosition(1 / 3f)));
        // The middle of the second segment bends out to x = 1.125, past the straight edge at x =
        // 1.
        assertEquals("1.125,0.500,0.000", s(open.getPosition(0.5f)));
        // A parameter past the end holds at the last point.
        assertEquals("0.000,1.000,0.000", s(open.getPosition(3)));
        // Looping adds a fourth, closing segment back to the first point, so 1 returns to the
        // start.
        SplinePath loop = open.loop();
        assertEquals("0.000,0.000,0.000", s(loop.getPosition(1)));
        // 0.875 is the middle of the closing segment, which bulges to x = -0.125.
        assertEquals("-0.125,0.500,0.000", s(loop.getPosition(0.875f)));
        // a transform scales, then rotates, then translates; rotations add up
        Vec3 x = new Vec3(1, 0, 0);
        // Worked: (1, 0, 0) scaled by 2 becomes (2, 0, 0), turned 90° about Z becomes (0, 2, 0),
        // then moved by (0, 0, 1) becomes (0, 2, 1). The order of the builder calls does not set
        // the order applied.
        assertEquals("0.000,2.000,1.000", s(new AtomTransform().translate(0, 0, 1).scale(2).rotateZ(90).apply(x)));
        // Two 45° turns about Y add up to 90°, which takes +x to -z.
        assertEquals("0.000,0.000,-1.000", s(new AtomTransform().rotateY(45).rotateY(45).apply(x)));
    }
}
