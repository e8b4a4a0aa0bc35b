package lab.askiphy.atom.api.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import lab.askiphy.atom.api.client.gui.animator.GuiAnimator;
import lab.askiphy.atom.api.client.gui.animator.loop.LoopMode;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/**
 * Drives GuiAnimator frame by frame through tick(), turns each render into one character, and
 * compares the sequences against the loop modes, speed, pause, stop and play. It also checks
 * callback counts and the UV, scale, rotation and tint of sprite-sheet draws. JUnit makes a new
 * instance per test, so events starts empty in each.
 */
class GuiAnimatorTest {
    private final List<String> events = new ArrayList<>();

    private GuiAnimator frames(int n, LoopMode mode) {
        List<ResourceLocation> textures = new ArrayList<>();
        for (int i = 0; i < n; i++) textures.add(new ResourceLocation("t", "f" + i));
        // Speed 1 moves one frame a tick. Each test may override it.
        return GuiAnimator.fromTextures(textures).loop(mode).speed(1)
                .onFinish(a -> events.add("finish")).onLoop(a -> events.add("loop"));
    }

    private static String draw(GuiAnimator a) {
        GuiGraphics g = new GuiGraphics();
        a.render(g, 0, 0, 16, 16);
        return g.drawn().isEmpty() ? "-" : g.drawn().get(0);
    }

    /** The frame drawn before each tick and after the last ("-": none). */
    private static String run(GuiAnimator a, int ticks) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i <= ticks; i++) {
            String d = draw(a);
            // "image t:f" is nine characters, so index 9 is the frame digit. This only works for
            // frames 0 to 9.
            s.append(d.startsWith("image t:f") ? d.substring(9, 10) : d);
            if (i < ticks) a.tick();
        }
        return s.toString();
    }

    @Test
    void playsLoopsAndPingPongsAtItsSpeed() {
        GuiAnimator a = frames(3, LoopMode.LOOP).speed(2);
        // At speed 2 each frame is shown for two ticks, and the wrap at tick 6 gives one loop
        // event.
        assertEquals("001122001", run(a, 8));
        a.pause();
        // Paused, it stays on frame 1, where the run above ended.
        assertEquals("11", run(a, 1));
        a.play();
        a.stop();
        // Stop goes back to frame 0 and stays there even though play was called just before.
        assertEquals("00", run(a, 1));
        assertEquals("012321012", run(frames(4, LoopMode.PING_PONG), 8));
        assertEquals(List.of("loop", "loop", "loop"), events);
        // With one frame there is nowhere to move, and this comes after the events check, so its
        // loop events are not counted.
        assertEquals("000", run(frames(1, LoopMode.PING_PONG), 2));
    }

    @Test
    void onceHidesAndHoldLastStaysAfterFinishing() {
        GuiAnimator once = frames(2, LoopMode.ONCE);
        // After the last frame, ONCE finishes and draws nothing.
        assertEquals("01--", run(once, 3));
        once.play();
        // Play after finishing shows frame 1 once more, then hides and finishes again.
        assertEquals("1-", run(once, 1));
        assertEquals("0111", run(frames(2, LoopMode.HOLD_LAST), 3));
        // Two finishes from the ONCE animator and one from HOLD_LAST.
        assertEquals(List.of("finish", "finish", "finish"), events);
        // Calling play from the finish callback keeps the last frame showing, as HOLD_LAST does.
        assertEquals("0111", run(frames(2, LoopMode.ONCE).onFinish(GuiAnimator::play), 3));
    }

    @Test
    void drawsSpriteSheetFramesScaledRotatedAndTinted() {
        // A 128x64 sheet of 32x16 frames has four columns. Frame 5 is column 5 % 4 = 1 and row 1,
        // so its UV is 32,16.
        GuiAnimator sheet = GuiAnimator.fromSpriteSheet(new ResourceLocation("t", "sheet"), 32, 16, 128, 64, 6).speed(1);
        for (int i = 0; i < 5; i++) sheet.tick();
        assertTrue(draw(sheet).contains("uv 32,16 32x16 of 128x64"), draw(sheet));
        // sheetSize changes only the sheet size given to the draw.
        assertTrue(draw(sheet.sheetSize(64, 32)).contains("of 64x32"));

        GuiGraphics g = new GuiGraphics();
        // The colour is ARGB, so the 0x80 alpha comes out as about half and FF0000 gives a red
        // tint.
        frames(1, LoopMode.LOOP).scale(2).rotation(90).color(0x80FF0000).render(g, 10, 20, 16, 16);
        // scaled about the centre (18,28), so the corner (10,20) moves to (2,12) and turns to (34,12)
        assertEquals("image t:f0 at 34,12 size 32x32 uv 0,0 16x16 of 16x16 tint 1.0,0.0,0.0,0.5 rotated 90", g.drawn().get(0));
        // The pose matrix is back to identity, so scale and rotation do not carry over to later
        // draws.
        assertEquals(new Matrix4f(), g.m_280168_().matrix());
        g.m_280163_(new ResourceLocation("t", "next"), 0, 0, 0, 0, 1, 1, 1, 1);
        // The next draw is untinted, so the tint was reset after the animator drew.
        assertTrue(g.drawn().get(1).contains("tint 1.0,1.0,1.0,1.0"));
    }
}
