/*
 * Keeps a shared static list of timed effects and runs them from level tick events. Each task
 * fires only on the level it was scheduled for, at the end phase of that level's tick. A task is
 * dropped when its tick count runs out or when its action throws.
 */
package lab.askiphy.atom.api.client.vfx.base;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;

public class VFXScheduler {
    /**
     * Copy-on-write lets tasks be removed while the loop walks a snapshot of the list.
     */
    private static final CopyOnWriteArrayList<VFXTask> tasks = new CopyOnWriteArrayList<>();

    public static void schedule(Level level, int duration, int delay, Consumer<Level> effect) {
        tasks.add(new VFXTask(level, duration, delay, effect));
    }

    private static class VFXTask {
        final Level level;
        int remainingTicks;
        final int delay;
        final Consumer<Level> action;
        /**
         * Starts at 0 so the first run happens on the first matching tick after scheduling.
         */
        int timer = 0;

        VFXTask(Level level, int duration, int delay, Consumer<Level> action) {
            this.level = level;
            this.remainingTicks = duration;
            this.delay = delay;
            this.action = action;
        }
    }

    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        for (VFXTask task : tasks) {
            if (task.level != event.level) continue;

            // After each run the timer is set to delay and counts down once per tick, so the
            // action runs every delay + 1 ticks: with delay 2 it runs on ticks 1, 4 and 7.
            if (task.timer <= 0) {
                try {
                    task.action.accept(task.level);
                } catch (Exception e) {
                    System.err.println("[AtomLib] Ошибка внутри VFX эффекта: " + e.getMessage());
                    e.printStackTrace();
                    // A failing task is removed at once and skips the countdown below.
                    tasks.remove(task);
                    continue;
                }
                task.timer = task.delay;
            } else {
                task.timer--;
            }

            // This counts every tick, whether the action ran or not, so a duration of 3 with delay
            // 0 gives three runs, and a duration of 0 or less still runs once.
            task.remainingTicks--;
            if (task.remainingTicks <= 0) {
                tasks.remove(task);
            }
        }
    }
}
