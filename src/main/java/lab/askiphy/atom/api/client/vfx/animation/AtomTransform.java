/*
 * Accumulates a scale, a rotation and a translation through chained calls and applies them to
 * points. The calls only change stored state. apply always scales first, then rotates, then
 * translates, whatever order the calls were made in.
 */
package lab.askiphy.atom.api.client.vfx.animation;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class AtomTransform {
    private final Vector3f translation = new Vector3f();
    private final Quaternionf rotation = new Quaternionf();
    /**
     * Scale starts at 1 on every axis so an untouched transform leaves points unchanged.
     */
    private final Vector3f scale = new Vector3f(1, 1, 1);

    public AtomTransform translate(double x, double y, double z) {
        translation.add((float)x, (float)y, (float)z);
        return this;
    }

    /**
     * JOML composes each new rotation on the right, so the rotation added last is the first one
     * applied to a point.
     */
    public AtomTransform rotateX(float angleDegrees) {
        rotation.rotateX((float) Math.toRadians(angleDegrees));
        return this;
    }

    public AtomTransform rotateY(float angleDegrees) {
        rotation.rotateY((float) Math.toRadians(angleDegrees));
        return this;
    }

    public AtomTransform rotateZ(float angleDegrees) {
        rotation.rotateZ((float) Math.toRadians(angleDegrees));
        return this;
    }

    /**
     * Uniform and cumulative: scale(2) then scale(3) gives 6 on every axis.
     */
    public AtomTransform scale(float s) {
        scale.mul(s);
        return this;
    }

    /**
     * Example with scale 2, no rotation and translate(1, 0, 0): point (1, 0, 0) becomes (2, 0, 0),
     * then (3, 0, 0); coordinates are narrowed to float.
     */
    public Vec3 apply(Vec3 point) {
        Vector3f p = new Vector3f((float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_);

        p.mul(scale);
        p.rotate(rotation);
        p.add(translation);

        return new Vec3(p.x, p.y, p.z);
    }

    public AtomTransform rotateAxis(float angleDegrees, float axisX, float axisY, float axisZ) {
        rotation.rotateAxis((float) Math.toRadians(angleDegrees), axisX, axisY, axisZ);
        return this;
    }

    public AtomTransform rotateAxis(float angleDegrees, Vec3 axis) {
        return rotateAxis(angleDegrees, (float)axis.f_82479_, (float)axis.f_82480_, (float)axis.f_82481_);
    }

    /**
     * Clears only the rotation; translation and scale are kept.
     */
    public AtomTransform resetRotation() {
        rotation.identity();
        return this;
    }
}
