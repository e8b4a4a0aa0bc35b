// Stand-in for Minecraft 1.20.1's RenderSystem (the game is not served here): only the blend switch, no renderer.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static boolean blend;

    /**
     * Only a flag here; the game's switch turns on OpenGL blending.
     */
    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }
}
