// Stand-in for Minecraft 1.20.1's Screen (the game is not served here): a sized screen the game ticks and draws.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
    }

    /** Called when the screen opens, with the window's GUI size. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        // Sets only the size; the game's version also runs the screen's own init.
        this.f_96543_ = width;
        this.f_96544_ = height;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /** Darkens the world behind the screen, as the game does in a world. */
    public void m_280039_(GuiGraphics g) {
        g.fill(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_86600_() {
    }

    /** No keyboard here: the key counts as held while the host or a test sets this (plain name). */
    public static boolean controlDown;

    public static boolean m_96637_() {
        return controlDown;
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }
}
