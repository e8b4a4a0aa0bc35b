package lab.askiphy.atom.api.style;

public class StyleBuilder {
    private final StringBuilder style;

    /**
     * Constructs a new {@link StyleBuilder}
     */
    public StyleBuilder() {
        this.style = new StringBuilder();
    }

    public StyleBuilder color(final String color) {
        style.append("{color: ").append(color).append("}");
        return this;
    }

    public StyleBuilder gradient(final String... colors) {
        // Colors are joined with commas inside brackets, so gradient("#f00", "#00f") gives
        // {gradient: [#f00,#00f]}, and a call with no colors gives {gradient: []}, which the
        // parser treats as no gradient.
        style.append("{gradient: [").append(String.join(",", colors)).append("]}");
        return this;
    }

    public StyleBuilder bold() {
        style.append("{bold}");
        return this;
    }

    public StyleBuilder italic() {
        style.append("{italic}");
        return this;
    }

    public StyleBuilder underline() {
        style.append("{underlined}");
        return this;
    }

    public StyleBuilder strikethrough() {
        style.append("{strikethrough}");
        return this;
    }

    public StyleBuilder reset() {
        style.append("{reset}");
        return this;
    }

    public StyleBuilder obfuscated() {
        style.append("{obfuscated}");
        return this;
    }

    public StyleBuilder text(final String text) {
        style.append(text);
        return this;
    }

    public String build() {
        return style.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
