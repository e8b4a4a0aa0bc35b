/*
 * Starts the mod in a temporary directory with standard output captured, types "/atom test2 7",
 * then checks that the player joined, that 7 was echoed to chat, and that the common config file
 * was written.
 */
package lab.askiphy.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    @TempDir
    Path dir;

    @Test
    void startsTheModAndRunsATypedCommand() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Autoflush on, so the output is complete before seen is read.
        System.setOut(new PrintStream(seen, true, "UTF-8"));
        try {
            Main game = new Main(dir, Atom.class);
            game.start();
            assertEquals(0, game.command("/atom test2 7"));
            // One tick lets the chat echo and the remaining work finish, which is why the game is
            // idle afterwards.
            game.tick();
            assertTrue(game.idle());
        } finally {
            // Runs in finally, so a failing game still gives the console back.
            System.setOut(out);
        }
        String printed = seen.toString("UTF-8");
        assertTrue(printed.contains("[host] player 1 joined"), printed);
        assertTrue(printed.contains("[chat] 7"), printed);
        assertTrue(dir.resolve("config/atom-common.toml").toFile().exists());
    }
}
