/*
 * Checks that registering a class whose static fields carry config annotations ties those fields
 * to a TOML file that is loaded when the mod starts. In-range values are read from the file. A
 * value outside a field's min/max is put back to the field's initial value, and the corrected
 * value is written back to the file. A class with no file name gets one built from the mod id and
 * the config type. The test mod's constructor registers both classes, so starting the launcher
 * with that mod is what loads them.
 */
package lab.askiphy.atom.api.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtomConfigurationTest {
    @AutoConfig(value = "cfgtest-named", type = ModConfig.Type.CLIENT)
    static class Settings {
        /**
         * level and limit have the same 1..10 bounds; the file gives 7 for level, which is kept,
         * and 11 for limit, which is reset to 3.
         */
        @ConfigEntry(min = 1, max = 10) static int level = 3;
        @ConfigEntry(min = 1, max = 10) static int limit = 3;
        @ConfigEntry(min = 0, max = 1) static double ratio = 0.5;
        /**
         * Has no bounds, so the file's -1.5 is accepted even though it is below every bounded
         * range here.
         */
        @ConfigEntry static double drift = -0.5;
        @ConfigEntry static boolean flag = true;
        @ConfigEntry static List<String> names = List.of("a");
    }

    @AutoConfig
    static class Common {
        @ConfigEntry static String motd = "hi";
    }

    /**
     * Has an entry but no class-level annotation, so registering it must fail.
     */
    static class Plain {
        @ConfigEntry static int x;
    }

    @Mod("cfgtest")
    public static class TestMod {
        public TestMod() {
            // Registered first, so it is the first entry in the context's config list checked
            // below.
            AtomConfiguration.register(Settings.class);
            AtomConfiguration.register(Common.class);
        }
    }

    @TempDir
    Path dir;

    @Test
    void loadsTheNamedFileAndPutsBadValuesBackToTheirDefaults() throws Exception {
        Path file = dir.resolve("config/cfgtest-named.toml");
        Files.createDirectories(file.getParent());
        // Written before start so the first load reads it; every key sits under the [general]
        // table.
        Files.writeString(file, "[general]\nlevel = 7\nlimit = 11\nratio = 2.5\nflag = \"yes\"\ndrift = -1.5\nnames = [\"b\", \"c\"]\n");
        new Main(dir, TestMod.class).start();

        assertEquals(ModConfig.Type.CLIENT, ModLoadingContext.get().getConfigs().get(0).getType());
        assertEquals(7, Settings.level);
        assertEquals(List.of("b", "c"), Settings.names);
        // Worked resets: limit 11 is above max 10 and becomes 3, and ratio 2.5 is above max 1 and
        // becomes 0.5.
        assertEquals(3, Settings.limit);
        assertEquals(0.5, Settings.ratio);
        assertEquals(-1.5, Settings.drift);
        assertTrue(Settings.flag);
        String written = Files.readString(file);
        // The corrected values must be saved back to the file; the file text is the failure
        // message.
        assertTrue(written.contains("limit = 3") && written.contains("ratio = 0.5") && written.contains("flag = true"), written);
        // Without a file name the second class gets <modid>-<type>.toml.
        assertTrue(Files.readString(dir.resolve("config/cfgtest-common.toml")).contains("motd = \"hi\""));
        assertEquals("hi", Common.motd);
    }

    @Test
    void refusesAClassWithoutAutoConfig() {
        // A class without the class annotation is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AtomConfiguration.register(Plain.class));
    }
}
