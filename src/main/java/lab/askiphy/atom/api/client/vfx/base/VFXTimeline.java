package lab.askiphy.atom.api.client.vfx.base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.Level;

public class VFXTimeline {

    private record Clip(int start, int duration, Consumer<Float> action) {}

    private final List<Clip> tracks = new ArrayList<>();
    private int totalDuration = 0;

    public static VFXTimeline create() {
        return new VFXTimeline();
    }

    /**
     * A sequential clip starts where the timeline currently ends and pushes the end back by its
     * duration.
     */
    public VFXTimeline then(int duration, Consumer<Float> action) {
        tracks.add(new Clip(totalDuration, duration, action));
        totalDuration += duration;
        return this;
    }

    public VFXTimeline at(int tick, Runnable event) {
        // With duration 1 the clip is active for one tick only, and t is exactly 0 on that tick,
        // so the event fires once.
        tracks.add(new Clip(tick, 1, t -> { if (t == 0) event.run(); }));
        totalDuration = Math.max(totalDuration, tick + 1);
        return this;
    }

    public VFXTimeline with(int offset, int duration, Consumer<Float> action) {
        // The offset counts from the start of the most recently added clip, which may be an at()
        // clip.
        int startTime = tracks.isEmpty() ? 0 : tracks.get(tracks.size() - 1).start;
        tracks.add(new Clip(startTime + offset, duration, action));
        totalDuration = Math.max(totalDuration, startTime + offset + duration);
        return this;
    }

    /**
     * This only moves the end, so the next then() starts later.
     */
    public VFXTimeline wait(int ticks) {
        totalDuration += ticks;
        return this;
    }

    public void play(Level level) {
        long startTime = System.currentTimeMillis();
        // The last tick played; each tick is played once, in order.
        int[] playedTick = {-1};
        // Five extra ticks give room for drift between the wall clock and game ticks.
        VFXScheduler.schedule(level, totalDuration + 5, 0, lvl -> {

            long elapsedMillis = System.currentTimeMillis() - startTime;
            // The tick comes from real time at 50 ms per tick, so clips follow the wall clock even
            // when game ticks run late: the ticks passed since the last game tick are all played.
            int elapsedTick = (int) (elapsedMillis / 50);

            for (int currentTick = playedTick[0] + 1; currentTick <= elapsedTick; currentTick++) {
                for (Clip clip : tracks) {
                    if (currentTick >= clip.start && currentTick < clip.start + clip.duration) {
                        // t goes from 0 up to just below 1. For duration 4 that is 0, 0.25, 0.5
                        // and 0.75.
                        float t = (float)(currentTick - clip.start) / clip.duration;

                        clip.action.accept(t);
                    }
                }
                playedTick[0] = currentTick;
            }
        });
    }
}
