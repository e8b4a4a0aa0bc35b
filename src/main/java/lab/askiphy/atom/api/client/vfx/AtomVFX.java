/*
 * Static shortcuts that build particle shape components and particle options, so callers can
 * describe an effect without constructing the component classes directly. Each shape method
 * forwards its arguments unchanged to the matching Components constructor, and group nests any
 * number of components into one.
 */
package lab.askiphy.atom.api.client.vfx;

import java.awt.Color;

import lab.askiphy.atom.api.client.vfx.component.AtomParticleComponent;
import lab.askiphy.atom.api.client.vfx.component.Components;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class AtomVFX {

    public static Components.Circle circle(double radius, int points) {
        return new Components.Circle(radius, points);
    }

    public static Components.OrbitingItem sphere(double radius, int speed) {
        return new Components.OrbitingItem(radius, speed);
    }

    public static Components.Star star(double rOuter, double rInner, int points) {
        return new Components.Star(rOuter, rInner, points);
    }

    public static Components.Parametric parametric(int points, float tMin, float tMax,
                                                   Components.Parametric.Function3<Float, Double> x,
                                                   Components.Parametric.Function3<Float, Double> y,
                                                   Components.Parametric.Function3<Float, Double> z) {
        return new Components.Parametric(points, tMin, tMax, x, y, z);
    }

    public static Components.Tornado tornado(double radius, double height, double speed) {
        return new Components.Tornado(radius, height, speed);
    }

    public static Components.Line line(Vec3 start, Vec3 end, int step) {
        return new Components.Line(start, end, step);
    }

    public static Components.Group group(AtomParticleComponent... children) {
        return new Components.Group(children);
    }

    /**
     * These return fixed particle types held as static fields of ParticleTypes, not new objects.
     */
    public static ParticleOptions flame() { return ParticleTypes.f_123744_; }
    public static ParticleOptions smoke() { return ParticleTypes.f_123762_; }
    public static ParticleOptions magic() { return ParticleTypes.f_123810_; }
    public static ParticleOptions lightning() { return ParticleTypes.f_175830_; }
    /**
     * Colored dust particle; r, g and b are channel fractions where 1 is full intensity, the scale
     * the hex overload produces.
     */
    public static ParticleOptions color(float r, float g, float b, float size) {
        return new DustParticleOptions(new Vector3f(r, g, b), size);
    }
    /**
     * java.awt.Color takes red from bits 16 to 23, green from 8 to 15 and blue from 0 to 7,
     * ignoring the top byte; each channel is divided by 255, so 0xFF8000 gives r 1.0, g about
     * 0.502 and b 0.0.
     */
    public static ParticleOptions color(int hex, float size) {
        Color c = new Color(hex);
        return color(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f, size);
    }
}
