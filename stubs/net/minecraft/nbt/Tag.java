// Stand-in for Minecraft 1.20.1's Tag (the game is not served here): marker for values a CompoundTag can hold.
package net.minecraft.nbt;

public interface Tag {
}
