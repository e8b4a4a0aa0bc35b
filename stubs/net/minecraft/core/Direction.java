// Stand-in for Minecraft 1.20.1's Direction (the game is not served here): the side a capability is asked for.
package net.minecraft.core;

/**
 * The game has six directions; this stub has none.
 */
public enum Direction {}
