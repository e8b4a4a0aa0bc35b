// Stand-in for Minecraft 1.20.1's ParticleRenderType (the game is not served here): how a particle is drawn.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    /**
     * The game has several render types; this stub has only one.
     */
    f_107431_
}
