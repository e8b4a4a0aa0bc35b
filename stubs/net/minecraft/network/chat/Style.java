// Stand-in for Minecraft 1.20.1's Style (the game is not served here): immutable text style; unset parts are null.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a colour, a font and five flags, without the click, hover and insertion parts of the
 * game's style, so those are never copied or compared.
 */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);

    private final TextColor color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, font); }
    public Style m_131150_(ResourceLocation f) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, f); }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated, font); }
    public Style m_131155_(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated, font); }
    public Style m_131162_(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated, font); }
    public Style m_178522_(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated, font); }
    public Style m_178524_(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b, font); }

    /**
     * Only RESET changes anything in this stub, giving the empty style; the game also applies
     * colours and flags for the other formats.
     */
    public Style m_131140_(ChatFormatting format) {
        return format == ChatFormatting.RESET ? f_131099_ : this;
    }

    public boolean m_131154_() { return Boolean.TRUE.equals(bold); }
    public boolean m_131161_() { return Boolean.TRUE.equals(italic); }
    public boolean m_131171_() { return Boolean.TRUE.equals(underlined); }
    public boolean m_131168_() { return Boolean.TRUE.equals(strikethrough); }
    public boolean m_131176_() { return Boolean.TRUE.equals(obfuscated); }

    public TextColor getColor() { return color; }
    public ResourceLocation getFont() { return font; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
                && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated)
                && Objects.equals(s.font, font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }
}
