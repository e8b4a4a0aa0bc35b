/*
 * Turns text carrying {name} or {name: value} tags into one chat component. parseStylePlaceholders
 * walks the tag matches left to right, emitting the text between tags under the current style and
 * then updating that style from the tag. Two pieces of state carry across tags: the current style
 * and an optional gradient color list. While a gradient is active, each text segment is split into
 * single characters whose colors are interpolated along the segment. Color and gradient values
 * both go through parseColor.
 */
package lab.askiphy.atom.api.style;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

/**
 * Parser for custom {tag} style placeholders within text
 */
public class StyleParser {
    /**
     * Group 1 is the tag name and group 2 is the optional value after a colon, up to the first
     * '}'. For example, "{color: #ff0000}" gives "color" and "#ff0000". Unknown tag names still
     * match, so they are removed from the output.
     */
    private static final Pattern PATTERN = Pattern.compile("\\{(\\w+)(?::\\s*([^}]+))?\\}", Pattern.CASE_INSENSITIVE);
    /**
     * Captures everything between the brackets, which may include trailing spaces; each entry is
     * trimmed later.
     */
    private static final Pattern COLOR_LIST_PATTERN = Pattern.compile("\\[\\s*([^\\]]+)\\s*\\]");

    /**
     * Parses text with {tag} placeholders and returns a MutableComponent with styles applied
     */
    public static MutableComponent parseStylePlaceholders(final String text) {
        final Matcher matcher = PATTERN.matcher(text);
        final MutableComponent result = Component.m_237113_("");
        Style currentStyle = Style.f_131099_;
        int lastIndex = 0;
        // A null value means no gradient is active; otherwise it holds at least one parsed color.
        List<Integer> gradientColors = null;

        while (matcher.find()) {
            // Text before a tag is emitted under the style in effect before that tag, so a tag
            // only affects the text after it.
            if (matcher.start() > lastIndex) {
                final String segment = text.substring(lastIndex, matcher.start());
                if (!segment.isEmpty()) {
                    if (gradientColors != null) {
                        result.m_7220_(applyGradient(segment, gradientColors, currentStyle));
                    } else {
                        result.m_7220_(Component.m_237113_(segment).m_130948_(currentStyle));
                    }
                }
            }

            final String styleName = matcher.group(1).toLowerCase();
            final String styleValue = matcher.group(2) != null ? matcher.group(2).trim() : null;

            // A gradient leaves currentStyle unchanged: its colors override the color for each
            // character but keep the other attributes. A value that cannot be parsed yields null,
            // which switches the gradient off.
            if ("gradient".equals(styleName)) {
                gradientColors = parseGradientColors(styleValue);
            } else {
                // Any other tag, including an unknown one or a color tag, ends an active gradient.
                gradientColors = null;

                switch (styleName) {
                    case "color" -> currentStyle = handleColorStyle(currentStyle, styleValue);
                    case "bold" -> currentStyle = handleBooleanStyle(currentStyle, styleValue, Style::m_131136_, Style::m_131154_);
                    case "italic" -> currentStyle = handleBooleanStyle(currentStyle, styleValue, Style::m_131155_, Style::m_131161_);
                    case "underlined" -> currentStyle = handleBooleanStyle(currentStyle, styleValue, Style::m_131162_, Style::m_131171_);
                    case "strikethrough" -> currentStyle = handleBooleanStyle(currentStyle, styleValue, Style::m_178522_, Style::m_131168_);
                    case "obfuscated" -> currentStyle = handleBooleanStyle(currentStyle, styleValue, Style::m_178524_, Style::m_131176_);
                    case "font" -> currentStyle = handleFontStyle(currentStyle, styleValue);
                    // Replaces the whole style with the starting one, unlike {color: reset}, which
                    // only applies the RESET formatting.
                    case "reset" -> currentStyle = Style.f_131099_;
                }
            }

            lastIndex = matcher.end();
        }

        // Emits the text after the last tag; text with no tags at all becomes a single segment.
        if (lastIndex < text.length()) {
            final String segment = text.substring(lastIndex);
            if (!segment.isEmpty()) {
                if (gradientColors != null) {
                    result.m_7220_(applyGradient(segment, gradientColors, currentStyle));
                } else {
                    result.m_7220_(Component.m_237113_(segment).m_130948_(currentStyle));
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the value is missing, has no bracketed list, or none of its entries parse.
     * Bad entries are skipped one by one, so "[#f00, bad, #00f]" gives two colors.
     */
    private static List<Integer> parseGradientColors(final String value) {
        if (value == null) return null;

        final Matcher matcher = COLOR_LIST_PATTERN.matcher(value);
        if (matcher.find()) {
            final String colorsStr = matcher.group(1);
            final String[] colorList = colorsStr.split(",");
            final List<Integer> parsedColors = new ArrayList<>();

            for (final String colorStr : colorList) {
                try {
                    parsedColors.add(parseColor(colorStr.trim()));
                } catch (final Exception ignored) {}
            }

            return !parsedColors.isEmpty() ? parsedColors : null;
        }

        return null;
    }

    private static MutableComponent applyGradient(final String text, final List<Integer> colors, final Style baseStyle) {
        final MutableComponent result = Component.m_237113_("");
        final int length = text.length();

        if (length == 0) return result;
        if (colors.size() == 1) {
            return Component.m_237113_(text)
                    .m_130948_(baseStyle.m_131148_(TextColor.m_131266_(colors.get(0))));
        }

        for (int i = 0; i < length; i++) {
            final char character = text.charAt(i);
            // Runs from 0 at the first character to 1 at the last; for five characters this gives
            // 0, 0.25, 0.5, 0.75 and 1. The max keeps the divisor at least 1.
            final float position = (float) i / Math.max(1, length - 1);
            final int color = interpolateColor(colors, position);

            result.m_7220_(Component.m_237113_(String.valueOf(character))
                    .m_130948_(baseStyle.m_131148_(TextColor.m_131266_(color))));
        }

        return result;
    }

    /**
     * Reached from applyGradient only with two or more colors, so segmentSize divides by at least
     * 1.
     */
    private static int interpolateColor(final List<Integer> colors, final float position) {
        if (colors.size() == 1) {
            return colors.get(0);
        }

        final float segmentSize = 1.0f / (colors.size() - 1);
        // The clamp keeps position 1.0 inside the last segment. With three colors, segmentSize is
        // 0.5: position 0.75 gives index 1 and segmentPosition 0.5, and position 1.0 also gives
        // index 1, with segmentPosition 1.0.
        final int segmentIndex = Math.max(0, Math.min(colors.size() - 2, (int) (position / segmentSize)));
        final float segmentPosition = (position - segmentIndex * segmentSize) / segmentSize;
        final int startColor = colors.get(segmentIndex);
        final int endColor = colors.get(segmentIndex + 1);

        return interpolateBetweenColors(startColor, endColor, segmentPosition);
    }

    /**
     * Blends each 8-bit channel linearly, and the int cast truncates the result. Blending 0xFF0000
     * and 0x0000FF at 0.5 gives r = 127 and b = 127, which is 0x7F007F. Bits above 24 are dropped.
     */
    private static int interpolateBetweenColors(final int startColor, final int endColor, final float ratio) {
        final int startR = (startColor >> 16) & 0xFF;
        final int startG = (startColor >> 8) & 0xFF;
        final int startB = startColor & 0xFF;
        final int endR = (endColor >> 16) & 0xFF;
        final int endG = (endColor >> 8) & 0xFF;
        final int endB = endColor & 0xFF;

        final int r = (int) (startR + (endR - startR) * ratio);
        final int g = (int) (startG + (endG - startG) * ratio);
        final int b = (int) (startB + (endB - startB) * ratio);

        return (r << 16) | (g << 8) | b;
    }

    /**
     * A tag with no value, or a color that fails to parse, leaves the style unchanged.
     */
    private static Style handleColorStyle(final Style currentStyle, final String value) {
        if (value == null) return currentStyle;

        if ("reset".equalsIgnoreCase(value)) {
            return currentStyle.m_131140_(ChatFormatting.RESET);
        }

        try {
            final int color = parseColor(value);
            return currentStyle.m_131148_(TextColor.m_131266_(color));
        } catch (final Exception e) {
            return currentStyle;
        }
    }

    /**
     * With no value, or with "true", the flag is set on, and "false" sets it off. "toggle" flips
     * the state that statusChecker reports, and any other value leaves the style unchanged.
     */
    private static Style handleBooleanStyle(final Style currentStyle, final String value,
                                            final BiFunction<Style, Boolean, Style> modifier,
                                            final Function<Style, Boolean> statusChecker) {
        final boolean booleanValue;

        if (value == null) {
            booleanValue = true;
        } else if ("true".equalsIgnoreCase(value)) {
            booleanValue = true;
        } else if ("false".equalsIgnoreCase(value)) {
            booleanValue = false;
        } else if ("toggle".equalsIgnoreCase(value)) {
            booleanValue = !statusChecker.apply(currentStyle);
        } else {
            return currentStyle;
        }

        return modifier.apply(currentStyle, booleanValue);
    }

    /**
     * The value is parsed as a resource location; a parse exception or a null result keeps the
     * current style.
     */
    private static Style handleFontStyle(final Style currentStyle, final String value) {
        if (value == null) return currentStyle;

        try {
            final ResourceLocation resourceLocation = ResourceLocation.m_135820_(value);
            if (resourceLocation == null) return currentStyle;

            return currentStyle.m_131150_(resourceLocation);
        } catch (final Exception e) {
            return currentStyle;
        }
    }

    /**
     * Removes every '#'. Three digits are doubled, so "#abc" becomes "aabbcc", which is 0xAABBCC.
     * Eight digits keep only the first six, and any other length throws IllegalArgumentException.
     * Non-hex digits make parseInt throw, and callers catch both cases.
     */
    private static int parseColor(final String colorStr) {
        String cleanColor = colorStr.replace("#", "");

        if (cleanColor.length() == 3) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                final char c = cleanColor.charAt(i);
                sb.append(c).append(c);
            }
            cleanColor = sb.toString();
        }

        if (cleanColor.length() == 8) {
            cleanColor = cleanColor.substring(0, 6);
        }

        if (cleanColor.length() != 6) {
            throw new IllegalArgumentException("Invalid color format: " + colorStr);
        }

        return Integer.parseInt(cleanColor, 16);
    }
}
