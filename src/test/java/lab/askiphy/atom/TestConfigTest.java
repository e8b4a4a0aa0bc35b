/*
 * Starts the game, reads the config file it wrote to check the defaults and a comment, then edits
 * two values on disk. It then ticks until the game has reloaded them into TestConfig's static
 * fields.
 */
package lab.askiphy.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestConfigTest {
    @TempDir
    Path dir;

    @Test
    void writesTheDefaultsThenTakesTheEditedValues() throws Exception {
        Main game = new Main(dir, Atom.class);
        game.start();
        Path file = dir.resolve("config/atom-common.toml");
        try (CommentedFileConfig config = CommentedFileConfig.of(file)) {
            config.load();
            // The string entry's default is empty, and its comment is checked just below.
            assertEquals("", config.get("general.test"));
            assertEquals("Тестим конфиги", config.getComment("general.test"));
            assertEquals(0, (int) config.get("general.testInt"));
            assertEquals(0.0, (double) config.get("general.testDouble"));
        }

        // The file's current modification time, recorded before the file is rewritten.
        FileTime loaded = Files.getLastModifiedTime(file);
        Files.writeString(file, Files.readString(file).replace("testInt = 0", "testInt = 5").replace("testDouble = 0.0", "testDouble = -2.5"));
        // Moves the time 2 s past the loaded one, so the edit counts as a change even if the write
        // landed within the same timestamp step.
        Files.setLastModifiedTime(file, FileTime.fromMillis(loaded.toMillis() + 2000));
        // Gives the game 20 ticks to notice the newer file and reload it.
        for (int i = 0; i < 20; i++) game.tick();
        assertEquals(5, TestConfig.testInt);
        assertEquals(-2.5, TestConfig.testDouble);
    }
}
