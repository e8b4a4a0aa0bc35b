/*
 * Declares three static values that Atom registers through AtomConfiguration.register. Only the
 * string field carries a comment text in its @ConfigEntry.
 */
package lab.askiphy.atom;

import lab.askiphy.atom.api.config.AutoConfig;
import lab.askiphy.atom.api.config.ConfigEntry;

@AutoConfig
public class TestConfig {

    @ConfigEntry(comment = "Тестим конфиги")
    public static String test = "";

    @ConfigEntry
    public static int testInt;

    @ConfigEntry
    public static double testDouble;

}
