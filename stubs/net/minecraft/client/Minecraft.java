// Stand-in for Minecraft 1.20.1's Minecraft client (the game is not served here): the client's level, font,
// particle engine, resources and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    /** The GUI size of a 854x480 window at GUI scale 2. */
    public static final int WIDTH = 427, HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer player;
    public final Font f_91062_ = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public Screen screen;
    private final ResourceManager resourceManager = ResourceManager.classpath();

    public static Minecraft m_91087_() { return INSTANCE; }

    public ResourceManager m_91098_() { return resourceManager; }

    /** Opens the screen, or closes the open one when given null. */
    public void m_91152_(Screen next) {
        // Only prints here; the game's setScreen also calls the old screen's removed hook.
        if (screen != null && screen != next) System.out.println("[screen] closed " + screen.getClass().getSimpleName());
        screen = next;
        if (next != null) {
            next.m_6575_(this, WIDTH, HEIGHT);
            System.out.println("[screen] opened " + next.getClass().getSimpleName());
        }
    }
}
