// Stand-in for Minecraft 1.20.1's Font (the game is not served here): every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int m_92852_(Component text) {
        String s = text.getString();
        return s.codePointCount(0, s.length()) * 6;
    }
}
