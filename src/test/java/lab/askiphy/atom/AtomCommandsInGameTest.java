/*
 * Runs one game with the Atom mod for the whole class, with standard output captured into a shared
 * buffer, and types /atom commands into it through Main.command. Results are read from what the
 * game prints and from the server level's particle report. printed() drains the buffer, so each
 * check sees only the output since the last drain. sent() ticks the game and folds every particle
 * line into one bounding box per type. Because all tests share the game, runOut ticks it after
 * each test until it is idle, so an effect started in one test cannot spill into the next.
 */
package lab.askiphy.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /atom commands typed by the player in the launcher, read from what the game prints. */
class AtomCommandsInGameTest {
    /**
     * Matches a report line such as "type xN in x a..b y c..d z e..f": group 1 is the particle
     * type and groups 2 to 7 are the min and max of x, y and z in that order, which is the index
     * order of the box arrays.
     */
    private static final Pattern SENT = Pattern.compile(
            "(\\S+) x\\d+ in x (\\S+)\\.\\.(\\S+) y (\\S+)\\.\\.(\\S+) z (\\S+)\\.\\.(\\S+)");
    /**
     * Static, so every test writes into this one buffer, and printed() is what empties it.
     */
    private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    private static PrintStream out;
    private static Main game;

    /**
     * Static because one game serves every test and lives in this directory.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Kept so that restore can put the real stream back once all tests are done.
        out = System.out;
        // Autoflush on, so everything the game prints is already in seen when printed() reads it.
        System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8));
        game = new Main(dir, Atom.class);
        game.start();
    }

    @AfterAll
    static void restore() {
        System.setOut(out);
    }

    @AfterEach
    void runOut() {
        // Allows at most 1000 ticks. An effect still running after that fails the assertion below
        // instead of leaking into the next test.
        for (int i = 0; i < 1000 && !game.idle(); i++) game.tick();
        assertTrue(game.idle());
    }

    private static String printed() {
        String s = seen.toString(StandardCharsets.UTF_8);
        seen.reset();
        return s;
    }

    /** Each particle type the server sent during the next ticks, with its box {minX, maxX, minY, maxY, minZ, maxZ}. */
    private static Map<String, double[]> sent(int ticks) {
        // Throws away report entries and output left over from earlier, so only the coming ticks
        // are counted.
        game.serverLevel.takeParticleReport();
        printed();
        for (int i = 0; i < ticks; i++) game.tick();
        Map<String, double[]> types = new TreeMap<>();
        // Particle lines can arrive either on standard output or in the report, so both are joined
        // and scanned with one matcher.
        Matcher m = SENT.matcher(printed() + String.join("\n", game.serverLevel.takeParticleReport()));
        while (m.find()) {
            double[] box = new double[6];
            for (int i = 0; i < 6; i++) box[i] = Double.parseDouble(m.group(i + 2));
            // Two boxes of the same type merge into one that covers both. For example, x 0..1 and
            // x -2..0.5 give x -2..1.
            types.merge(m.group(1), box, (a, b) -> new double[] {
                    Math.min(a[0], b[0]), Math.max(a[1], b[1]), Math.min(a[2], b[2]), Math.max(a[3], b[3]), Math.min(a[4], b[4]), Math.max(a[5], b[5])});
        }
        return types;
    }

    /** Every box lies within 5 blocks of the player at (0.5, 64, 0.5), up to 6 above. */
    private static void aroundPlayer(Map<String, double[]> types) {
        // With the player at x and z 0.5, five blocks each way gives -4.5..5.5. In height, 64 - 5
        // = 59 and 64 + 6 = 70.
        types.forEach((type, b) -> assertTrue(b[0] >= -4.5 && b[1] <= 5.5 && b[2] >= 59 && b[3] <= 70 && b[4] >= -4.5 && b[5] <= 5.5,
                type + " sent outside the player's surroundings: " + java.util.Arrays.toString(b)));
    }

    @Test
    void testRunsSilentlyAndAWordForTest2IsRefused() {
        printed();
        // A return of 0 means the command ran and -1 means it was refused. The second "atom test"
        // shows the game still takes commands after a refusal.
        assertEquals(0, game.command("atom test"));
        assertEquals(-1, game.command("/atom test2 twelve"));
        assertEquals(0, game.command("atom test"));
        // "atom test" prints nothing, because the whole output, trimmed, is only this error.
        // Position 11 is where "twelve" starts in "atom test2 twelve", so the cursor is counted
        // after the leading slash has been dropped.
        assertEquals("[error] Expected integer at position 11: ...tom test2 <--[HERE]", printed().strip());
    }

    @Test
    void vfxSendsWingsCircleAndGridAroundThePlayer() {
        assertEquals(0, game.command("atom vfx"));
        Map<String, double[]> types = sent(20);
        // The map is a TreeMap, so the key set prints in sorted order and can be compared as one
        // string.
        assertEquals("[minecraft:electric_spark, minecraft:f_123810_, minecraft:f_175827_]", types.keySet().toString());
        aroundPlayer(types);
    }

    @Test
    void vfx2StagesFollowOneAnother() throws InterruptedException {
        long start = System.currentTimeMillis();
        assertEquals(0, game.command("atom vfx2"));
        // Only the first stage's two types appear in the first five ticks.
        assertEquals("[minecraft:f_123745_, minecraft:f_123789_]", sent(5).keySet().toString());
        // The second stage starts 60 ticks (3 s by the wall clock) after the command.
        Thread.sleep(Math.max(0, start + 3300 - System.currentTimeMillis()));
        // The next game tick plays the ticks the clock passed meanwhile: the rest of the first stage.
        assertTrue(sent(1).containsKey("minecraft:f_123789_"));
        // The key set holds exactly these four, so the first stage's type has stopped being sent
        // by now.
        Map<String, double[]> types = sent(4);
        assertEquals("[minecraft:f_123765_, minecraft:f_123799_, minecraft:f_123809_, minecraft:f_123810_]", types.keySet().toString());
        aroundPlayer(types);
        // The projected circle lies 0.2 above the flat ground (its surface at 64).
        assertEquals(64.2, types.get("minecraft:f_123799_")[2], 1e-9);
        assertEquals(64.2, types.get("minecraft:f_123799_")[3], 1e-9);
    }

    @Test
    void vfx3SendsStarFlameCircleAndPillarsAroundThePlayer() {
        assertEquals(0, game.command("atom vfx3"));
        Map<String, double[]> types = sent(20);
        // Both an unnamed type and the named flame type are expected, each listed under its key.
        assertEquals("[minecraft:f_123745_, minecraft:f_123810_, minecraft:flame]", types.keySet().toString());
        aroundPlayer(types);
    }

    @Test
    void creditsOpenScrollAndCloseThemselves() {
        printed();
        // Clears any earlier output, so the checks below see only what the credits print.
        assertEquals(0, game.command("atom credits"));
        // The screen is only set after a tick, not during command().
        game.tick();
        assertEquals("CreditsScreen", game.minecraft.screen.getClass().getSimpleName());
        // Waits up to 2000 ticks for the screen to close on its own.
        for (int i = 0; i < 2000 && game.minecraft.screen != null; i++) game.tick();
        assertNull(game.minecraft.screen);
        String shown = printed();
        // Drawn once a second, the title moves up 10 pixels each time.
        Matcher title = Pattern.compile("string \"A.T.O.M\" at 171,(-?\\d+) scale 2.0").matcher(shown);
        java.util.List<Integer> ys = new java.util.ArrayList<>();
        while (title.find()) ys.add(Integer.parseInt(title.group(1)));
        // More than ten draws are needed, so the spacing rule below is checked many times.
        assertTrue(ys.size() > 10, shown);
        // Each draw's y is exactly 10 less than the one before it, so the title always moves up
        // and never skips or repeats a step.
        for (int k = 1; k < ys.size(); k++) assertEquals(10, ys.get(k - 1) - ys.get(k), shown);
        // Substrings, not whole lines, because the image's position and the other coordinates vary
        // from draw to draw.
        for (String line : new String[] {"[screen] opened CreditsScreen", "image atom:textures/vfx/atom.png at 181,", " size 64x64 ",
                "string \"Привет!\"", "string \"КОМАНДА\"", "string \"quillmoth\"", "string \"Главный программист\"",
                "[screen] closed CreditsScreen"}) {
            assertTrue(shown.contains(line), line + " not in:\n" + shown);
        }
    }
}
