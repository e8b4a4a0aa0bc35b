/*
 * Maps a time to a float through sorted keyframes. One Easing curve reshapes the position within
 * every segment before interpolating, and times outside the key range hold the nearest end value.
 */
package lab.askiphy.atom.api.client.vfx.sequence;

import java.util.Map;
import java.util.TreeMap;

import lab.askiphy.atom.api.math.AtomMath;
import lab.askiphy.atom.api.math.Easing;

public class KeyframeSequence {
    public static KeyframeSequence create() { return new KeyframeSequence(); }

    private final TreeMap<Float, Float> keys = new TreeMap<>();
    private Easing easing = Easing.LINEAR;

    public KeyframeSequence at(float time, float value) {
        keys.put(time, value);
        return this;
    }

    public KeyframeSequence easing(Easing easing) {
        this.easing = easing;
        return this;
    }

    public float evaluate(float t) {
        if (keys.isEmpty()) return 0;
        // With a single key, it applies at every time.
        if (keys.size() == 1) return keys.firstEntry().getValue();

        Map.Entry<Float, Float> prev = keys.floorEntry(t);
        Map.Entry<Float, Float> next = keys.ceilingEntry(t);

        // Outside the key range, the nearest end value is returned without easing.
        if (prev == null) return next.getValue();
        if (next == null) return prev.getValue();
        // On an exact key hit, floor and ceiling give the same entry, which also avoids dividing
        // by zero.
        if (prev.equals(next)) return prev.getValue();

        float timeStart = prev.getKey();
        float timeEnd = next.getKey();
        // With keys at 0 and 2, t = 0.5 gives localT 0.25, which goes through the easing before
        // the lerp.
        float localT = (t - timeStart) / (timeEnd - timeStart);

        // Применяем easing
        float easedT = easing.apply(localT);

        return AtomMath.lerp(prev.getValue(), next.getValue(), easedT);
    }
}
