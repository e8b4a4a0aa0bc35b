package lab.askiphy.atom.api.client.vfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import lab.askiphy.atom.api.client.vfx.base.*;
import lab.askiphy.atom.api.client.vfx.component.Components;
import lab.askiphy.atom.api.client.vfx.emitter.*;

import net.minecraft.core.particles.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * Spawns particles from each emitter into a Level subclass that records the kind, position and
 * speed of every spawn, and compares them with the expected points. The cases cover shapes,
 * components and their transforms, images, and effects driven by VFXScheduler and VFXTimeline.
 * Scheduled work only advances when this test posts END-phase level ticks through tick(), so
 * timing stays under the test's control.
 */
class VfxTest {
    /**
     * The centre used by every emitter here. Expected positions are offsets from it.
     */
    static final Vec3 C = new Vec3(10, 64, 10);
    static final ParticleOptions FLAME = ParticleTypes.f_123744_, SMOKE = ParticleTypes.f_123762_;

    /** A client level that keeps what is spawned in it. */
    static class Spots extends Level {
        /**
         * Three parallel lists: the same index is the same spawn.
         */
        final List<ParticleOptions> as = new ArrayList<>();
        final List<Vec3> at = new ArrayList<>(), speed = new ArrayList<>();

        Spots() { super(true); }

        @Override
        public void m_7106_(ParticleOptions p, double x, double y, double z, double xd, double yd, double zd) {
            // Stops an emitter that never finishes drawing before it fills memory.
            if (as.size() == 10000) throw new IllegalStateException("drawing never ends");
            as.add(p);
            at.add(new Vec3(x, y, z));
            speed.add(new Vec3(xd, yd, zd));
        }

        String places() {
            StringBuilder s = new StringBuilder();
            // One decimal and Locale.ROOT, so the expected strings use a dot and ignore tiny float
            // noise.
            for (Vec3 v : at) s.append(String.format(Locale.ROOT, " %.1f,%.1f,%.1f", v.f_82479_, v.f_82480_, v.f_82481_));
            return s.toString().trim();
        }
    }

    private static void tick(Level level, int times) {
        // Posts END-phase events only. The scheduler test posts a START one separately to show
        // that it is ignored.
        for (int i = 0; i < times; i++) VFXScheduler.onWorldTick(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
    }

    @Test
    void shapesAndOptionsPlacePoints() {
        Spots l = new Spots(), m = new Spots();
        AtomShapeEmitter.create(l, FLAME, C).count(2).velocity(0, 1, 0).drawCircle(2, 2);
        // A circle of radius 2 with two points puts them at x 10 ± 2, and count 2 spawns each
        // point twice.
        assertEquals("12.0,64.0,10.0 12.0,64.0,10.0 8.0,64.0,10.0 8.0,64.0,10.0", l.places());
        // The set velocity is passed on unchanged to each spawn.
        assertEquals(1.0, l.speed.get(3).f_82480_);
        // A 3 block line with step 1 gives three points at x offsets 0, 1 and 2, and the
        // attraction toward a point 4 blocks along z gives them a z speed.
        AtomShapeEmitter.create(m, FLAME, C).attractTo(C.m_82520_(0, 0, 4), 0.5).randomness(0.4).noise(0.3, 1).drawLine(C.m_82520_(3, 0, 0), 1);
        assertEquals(3, m.at.size());
        for (int i = 0; i < 3; i++) {
            // Randomness and noise may move a point, but never more than 0.52 from its place on
            // the line.
            assertTrue(m.at.get(i).m_82554_(C.m_82520_(i, 0, 0)) < 0.52);
            assertEquals(0.5, m.speed.get(i).f_82481_, 0.2);
        }
        assertEquals(6, drawn(e -> e.drawCircle(2, 6)).at.size());
        List<Double> rises = new ArrayList<>();
        ServerLevel server = new ServerLevel() {
            @Override
            public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
                // count 0: the client moves the one particle by the distances times the speed
                if (count == 0) rises.add(yd * speed);
                return super.m_8767_(p, x, y, z, count, xd, yd, zd, speed);
            }
        };
        // A 2 block line up with step 1 gives two points times count 3, which is six sends,
        // reported as one line spanning y 64..65.
        AtomShapeEmitter.create(server, SMOKE, C).count(3).velocity(0, 0.5, 0).drawLine(C.m_82520_(0, 2, 0), 1);
        assertEquals(List.of("minecraft:smoke x6 in x 10.00..10.00 y 64.00..65.00 z 10.00..10.00"), server.takeParticleReport());
        // Each send uses count 0, with 0.5 as the y distance times the speed.
        assertEquals(Collections.nCopies(6, 0.5), rises);
        Spots n = new Spots();
        SprayEmitter.create(n, FLAME, C).direction(new Vec3(0, 0, 5)).spread(20).speed(0.2f, 0.3f).spray(40);
        assertEquals(40, n.at.size());
        for (int i = 0; i < 40; i++) {
            double speed = n.speed.get(i).m_82554_(Vec3.f_82478_);
            // Every speed lies within the 0.2..0.3 range, points forward along z, and starts
            // within 0.09 of C.
            assertTrue(speed > 0.2 - 1e-6 && speed < 0.3 && n.speed.get(i).f_82481_ > 0.1 && n.at.get(i).m_82554_(C) < 0.09);
        }
    }

    private static Spots drawn(Consumer<AtomShapeEmitter> draw) {
        Spots l = new Spots();
        draw.accept(AtomShapeEmitter.create(l, FLAME, C));
        return l;
    }

    @Test
    void componentsArePlacedByTheirTransformOnce() {
        // The offset moves both points once, by 1 in x, so they land at x 11 and 12.
        assertEquals("11.0,64.0,10.0 12.0,64.0,10.0", drawn(e -> AtomVFX.parametric(1, 0, 1, t -> (double) t, t -> 0.0, t -> 0.0).offset(1, 0, 0).render(e, 0)).places());
        assertEquals("11.0,64.0,10.0 11.0,64.0,10.0", drawn(e -> AtomVFX.parametric(1, 1, 1, t -> (double) t, t -> 0.0, t -> 0.0).render(e, 0)).places());
        // A single-cell grid is centred, so its one point sits half a block back in x and z, and
        // the offset raises it to 65.
        assertEquals("9.5,65.0,9.5", drawn(e -> new Components.Grid(1, 1, 1).offset(0, 1, 0).render(e, 0)).places());
        // The lowest wing point ends up exactly at the offset height of 65.
        assertEquals(65.0, drawn(e -> new Components.Wings(1, 1, false).offset(0, 1, 0).render(e, 0)).at.stream().mapToDouble(v -> v.f_82480_).min().getAsDouble(), 1e-6);
        Spots orbit = drawn(e -> AtomVFX.group(AtomVFX.sphere(2, 1).offset(0, 5, 0)).scale(2).render(e, 0));
        assertEquals(5, orbit.at.size());
        // The group's scale of 2 also doubles the inner offset, from 5 to 10, which puts y at 64 +
        // 10 = 74.
        for (Vec3 v : orbit.at) assertEquals(0.4, v.m_82554_(new Vec3(14, 74, 10)), 1e-4);
        // No point is farther than √3 from C, the distance from the centre to a corner of a cube
        // with half-side 1.
        for (Vec3 v : drawn(e -> new Components.CubeLinker(1, 2).render(e, 0)).at) assertTrue(v.m_82554_(C) <= Math.sqrt(3) + 1e-4);
    }

    @Test
    void imageEmitterSpawnsADustPerOpaquePixel() {
        Spots l = new Spots();
        ResourceLocation two = new ResourceLocation("atomtest", "textures/two.png");
        ImageEmitter.create(l, C, two, 0.5f).draw("z");
        // 4x4 image: orange at pixel (0,1), blue at (3,2); the centre is pixel (2,2)
        assertEquals("9.0,64.5,10.0 10.5,64.0,10.0", l.places());
        // Each dust's colour is the pixel's RGB divided by 255.
        assertEquals(List.of(new Vector3f(1, 128 / 255f, 0), new Vector3f(0, 64 / 255f, 1)), l.as.stream().map(VfxTest::colour).toList());
        Spots m = new Spots();
        ImageEmitter.create(m, C, two, 1f).ignoreColor().draw("Y");
        // "Y" lays the image flat, so pixel rows go along z instead of up: (0,1) at scale 1 lands
        // at x 8, z 9.
        assertEquals("8.0,64.0,9.0 11.0,64.0,10.0", m.places());
        // ignoreColor makes every dust white.
        assertEquals(new Vector3f(1, 1, 1), colour(m.as.get(1)));

        PrintStream err = System.err;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setErr(new PrintStream(seen));
        // A missing texture prints an error and spawns nothing, so l keeps its two earlier points.
        ImageEmitter.create(l, C, new ResourceLocation("atomtest", "textures/none.png"), 1f).draw("z");
        System.setErr(err);
        assertFalse(seen.toString().isBlank());
        assertEquals(2, l.at.size());
    }

    private static Vector3f colour(ParticleOptions p) {
        return ((DustParticleOptions) p).getColor();
    }

    @Test
    void scheduledEffectsDrawEachTickOfTheirLife() {
        Spots k = new Spots(), l = new Spots();
        AnimatedShapeEmitter.create(k, FLAME, C).bob(100).animate((t, tf) -> tf.translate(0, 5, 0))
                .withAnimation((t, tf) -> tf.translate(1, 0, 0)).duration(3).play((t, e) -> e.spawn(C));
        tick(k, 5);
        // Duration 3 gives three spawns out of five ticks, and both transforms apply: +1 in x and
        // +5 in y.
        assertEquals("11.0,69.0,10.0 11.0,69.0,10.0 11.0,69.0,10.0", k.places());
        List<Vec3> hits = new ArrayList<>();
        // The group's own offset stays 2 (y 66) while the scale doubles the circle's radius to 2
        // (x 8 and 12) and spaces the line's points at x 10, 12 and 14. The ground projector puts
        // its one point 0.5 above the surface at 64.
        VFXAssembler.create().life(1)
                .add(AtomVFX.group(AtomVFX.circle(1, 2).particle(SMOKE), AtomVFX.line(Vec3.f_82478_, new Vec3(3, 0, 0), 1)).offset(0, 2, 0).scale(2))
                .add(AtomVFX.circle(1, 1).animate((t, tf) -> tf.translate(0, 1, 0)))
                .add(new Components.Trigger(AtomVFX.circle(1, 2), 1, hits::add))
                .merge(VFXAssembler.create().life(2).add(new Components.GroundProjector(AtomVFX.line(new Vec3(0, 9, 0), new Vec3(0, 9, 1), 1), 0.5)))
                .spawn(l, C, FLAME);
        tick(l, 3);
        String once = "12.0,66.0,10.0 8.0,66.0,10.0 10.0,66.0,10.0 12.0,66.0,10.0 14.0,66.0,10.0 11.0,65.0,10.0 10.0,64.5,10.0";
        // The same seven points appear on each of two ticks, so the merged effect lives for the
        // longer life of 2.
        assertEquals(once + " " + once, l.places());
        // The circle's own particle overrides the spawn default, while the line falls back to
        // FLAME.
        assertEquals(List.of(SMOKE, SMOKE, FLAME), l.as.subList(0, 3));
        // Four hits from the trigger, matching its 2 points over the 2 ticks. Nothing is drawn for
        // them.
        assertEquals(4, hits.size());
    }

    @Test
    void schedulerRunsEveryDelayPlusOneTicksWhileItLives() {
        Spots l = new Spots();
        int[] runs = new int[4];
        // Running every delay + 1 = 3 ticks while it lives, the first task fires three times.
        VFXScheduler.schedule(l, 7, 2, lvl -> runs[0]++);
        VFXScheduler.schedule(l, 0, 0, lvl -> runs[1]++);
        // The throw stops this task after its first run.
        VFXScheduler.schedule(l, 5, 0, lvl -> { runs[2]++; throw new IllegalStateException(); });
        AtomShapeEmitter.create(l, FLAME, C).stay(2, e -> runs[3]++);
        PrintStream err = System.err;
        // Hides the trace printed for the throwing task.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        VFXScheduler.onWorldTick(new TickEvent.LevelTickEvent(TickEvent.Phase.START, l));
        // Ticks for another level do not advance l's tasks.
        tick(new Spots(), 3);
        tick(l, 10);
        System.setErr(err);
        assertEquals("[3, 1, 1, 2]", Arrays.toString(runs));
    }

    @Test
    void timelineRunsEachElapsedTickOnceForItsLength() throws Exception {
        Spots l = new Spots();
        int[] fired = {0, 0};
        List<Float> a = new ArrayList<>(), b = new ArrayList<>(), c = new ArrayList<>();
        // Stage a lasts 4 ticks and gets progress i / 4. The at() calls fire at those ticks of the
        // timeline, with stage c starting one tick after b.
        VFXTimeline.create().then(4, a::add).at(0, () -> fired[0]++).then(20, b::add).with(1, 20, c::add).wait(2)
                .at(10, () -> fired[1]++).play(l);
        // game ticks faster than the clock repeat no tick; ticks late on the clock skip none
        tick(l, 31);
        // 31 calls within the same clock tick only run tick 0.
        assertEquals(List.of(0f), a);
        // 1.4 s is 28 ticks at 50 ms a tick.
        Thread.sleep(1400);
        // One call catches up on every tick the clock passed, in order.
        tick(l, 1);
        assertEquals(List.of(0f, 0.25f, 0.5f, 0.75f), a);
        // Tick 10 fell within the 28 that were caught up, so both at() actions fired, each once.
        assertEquals("[1, 1]", Arrays.toString(fired));
        // b runs from tick 4 and c from 5, each tick once
        assertEquals(20, b.size());
        // The last of 20 values is 19 / 20 = 0.95.
        assertEquals(0.95f, b.get(19));
        // Stage c gets the same progress values as b, only one tick later.
        assertEquals(b, c);
    }
}
