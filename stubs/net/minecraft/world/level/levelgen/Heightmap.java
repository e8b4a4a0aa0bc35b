// Stand-in for Minecraft 1.20.1's Heightmap (the game is not served here): which surface a height is asked for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE }
}
