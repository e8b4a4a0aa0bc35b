// Stand-in for Minecraft 1.20.1's Component (the game is not served here): styled text with child components.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    String getString();

    Style getStyle();

    List<Component> getSiblings();
}
