/*
 * Turns {tag} and {tag: value} placeholders into a component whose siblings are runs of text, each
 * carrying the style active where the run starts. StyleBuilder writes the same tags, so both are
 * checked through the parser. The tests cover the style flags and colours, gradients that colour
 * each character separately, values and tags that are ignored, and the accepted value forms.
 */
package lab.askiphy.atom.api.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class StyleParserTest {
    /**
     * The style expected after {color: #f00}; a bad tag that follows must leave it unchanged.
     */
    private static final Style RED = Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF0000));

    /**
     * Each sibling is one styled run of the parsed text.
     */
    private static List<Component> parts(String text) {
        return StyleParser.parseStylePlaceholders(text).getSiblings();
    }

    private static Style style(String text) {
        return parts(text).get(0).getStyle();
    }

    private static int rgb(Component c) {
        return c.getStyle().getColor().getValue();
    }

    @Test
    void placeholdersStyleTheTextUntilReset() {
        Component text = StyleParser.parseStylePlaceholders("{bold}{color: #f00}Hi{reset}!");
        List<Component> p = text.getSiblings();
        assertEquals("Hi!", text.getString());
        // "Hi" carries both the bold flag and red, while "!" after {reset} has the empty style.
        assertEquals(List.of(RED.m_131136_(true), Style.f_131099_), List.of(p.get(0).getStyle(), p.get(1).getStyle()));
        Style s = style(new StyleBuilder().underline().italic().strikethrough().obfuscated().text("x").build());
        // All four flags set by the builder must appear on the run's style.
        assertTrue(s.m_131171_() && s.m_131161_() && s.m_131168_() && s.m_131176_());
    }

    @Test
    void gradientColoursEachCharacterUntilTheNextTag() {
        // "zz" is not a colour and is skipped, so the gradient runs red to blue over "abc". The
        // next colour tag ends it, leaving "d" green.
        List<Component> p = parts(new StyleBuilder().bold().gradient("#f00", "zz", "#00f").text("abc").color("#0f0").text("d").build());
        List<Component> chars = p.get(0).getSiblings();
        // The midpoint is 255 × 0.5 = 127.5, truncated to 0x7F for both red and blue.
        assertEquals(List.of(0xFF0000, 0x7F007F, 0x0000FF), chars.stream().map(StyleParserTest::rgb).toList());
        // Bold set before the gradient carries into each coloured character.
        assertTrue(chars.get(1).getStyle().m_131154_());
        assertEquals(0x00FF00, rgb(p.get(1)));
        // Three stops over five characters: the second character sits halfway from red to green,
        // giving 0x7F7F00.
        assertEquals(0x7F7F00, rgb(parts("{gradient: [#f00, #0f0, #00f]}abcde").get(0).getSiblings().get(1)));
        // A single stop colours the run directly instead of splitting it into characters.
        assertEquals(0x123456, rgb(parts("{gradient: [#123456]}ab").get(0)));
    }

    @Test
    void badValuesAndUnknownTagsLeaveTheStyle() {
        for (String tag : List.of("{color: #ggg}", "{color: 12345}", "{nope}", "{bold: maybe}", "{font: Bad:Font}", "{gradient: [zz]}")) {
            // Covers a non-hex colour, five digits, an unknown tag, a bad flag value, a font id
            // with capitals and a gradient with no valid stop; the tag labels a failure.
            assertEquals(RED, style("{color: #f00}" + tag + "x"), tag);
        }
    }

    @Test
    void valueForms() {
        // Tag names ignore case, the # is optional, and with eight digits the last two are
        // dropped: ff00aa80 gives 0xFF00AA.
        assertEquals(0xFF00AA, rgb(parts("{COLOR: ff00aa80}x").get(0)));
        // {color: reset} clears bold too, leaving the empty style.
        assertEquals(Style.f_131099_, style("{color: #f00}{bold}{color: reset}x"));
        // Toggle turns bold off explicitly, which is not the same as bold never set.
        assertEquals(Style.f_131099_.m_131136_(false), style("{bold}{bold: toggle}x"));
        assertEquals(Style.f_131099_.m_131155_(false), style("{italic: true}{italic: FALSE}x"));
        // A font value is read as a namespace:path id.
        assertEquals(new ResourceLocation("atom", "runes"), style("{font: atom:runes}x").getFont());
    }
}
