/*
 * Keeps RGB colors keyed by time in a sorted map and blends linearly between the two keys around a
 * requested time. Times outside the key range hold the nearest end color. getDust wraps the
 * blended color into dust particle options of a given size.
 */
package lab.askiphy.atom.api.client.vfx.sequence;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

import lab.askiphy.atom.api.math.AtomMath;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;

import org.joml.Vector3f;

public class ColorSequence {
    /**
     * Sorted by time. Adding a color at an existing time replaces the old one.
     */
    private final TreeMap<Float, Integer> keys = new TreeMap<>();

    public static ColorSequence create() { return new ColorSequence(); }

    /**
     * Добавляет цвет в виде int (0xRRGGBB)
     * @param time Время (0.0 - 1.0)
     * @param hexColor Цвет, например 0xFF0000 для красного
     */
    public ColorSequence at(float time, int hexColor) {
        keys.put(time, hexColor);
        return this;
    }

    /**
     * Перегрузка для RGB float (0.0 - 1.0)
     */
    public ColorSequence at(float time, float r, float g, float b) {
        // java.awt.Color throws IllegalArgumentException for components outside 0–1. getRGB also
        // sets the alpha byte to 0xFF, which evaluate masks off.
        Color c = new Color(r, g, b);
        return at(time, c.getRGB());
    }

    public Vector3f evaluate(float t) {
        // With no keys, the result is white.
        if (keys.isEmpty()) return new Vector3f(1, 1, 1);

        Map.Entry<Float, Integer> prev = keys.floorEntry(t);
        Map.Entry<Float, Integer> next = keys.ceilingEntry(t);

        // Before the first key, or after the last, both ends become the same key, so that key's
        // color is returned unchanged.
        if (prev == null) prev = next;
        if (next == null) next = prev;

        float t1 = prev.getKey();
        float t2 = next.getKey();
        int c1 = prev.getValue();
        int c2 = next.getValue();

        // Equal times mean an exact hit or a clamp; 0 avoids dividing by zero. With keys at 0
        // (0xFF0000) and 1 (0x0000FF), t = 0.25 gives localT 0.25, r1 = 1 and r2 = 0.
        float localT = (t1 == t2) ? 0 : (t - t1) / (t2 - t1);

        // Bits 16–23 hold red, 8–15 green and 0–7 blue. Each is scaled to 0–1.
        float r1 = ((c1 >> 16) & 0xFF) / 255f;
        float g1 = ((c1 >> 8) & 0xFF) / 255f;
        float b1 = (c1 & 0xFF) / 255f;

        float r2 = ((c2 >> 16) & 0xFF) / 255f;
        float g2 = ((c2 >> 8) & 0xFF) / 255f;
        float b2 = (c2 & 0xFF) / 255f;

        return new Vector3f(
                AtomMath.lerp(r1, r2, localT),
                AtomMath.lerp(g1, g2, localT),
                AtomMath.lerp(b1, b2, localT)
        );
    }

    /**
     * Хелпер, чтобы сразу получить опцию для спавна в билдере!
     */
    public ParticleOptions getDust(float t, float size) {
        return new DustParticleOptions(evaluate(t), size);
    }
}
