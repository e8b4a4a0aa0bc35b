// Stand-in for Minecraft 1.20.1's FoodProperties (the game is not served here): what eating an item gives.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {}
