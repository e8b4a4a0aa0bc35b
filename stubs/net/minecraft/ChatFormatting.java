// Stand-in for Minecraft 1.20.1's ChatFormatting (the game is not served here): only RESET is used.
package net.minecraft;

public enum ChatFormatting {
    RESET
}
