// Stand-in for Minecraft 1.20.1's ItemLike (the game is not served here): what a creative tab lists.
package net.minecraft.world.level;

public interface ItemLike {}
