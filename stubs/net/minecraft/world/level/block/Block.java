// Stand-in for Minecraft 1.20.1's Block (the game is not served here): a registrable block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.ItemLike;

public class Block implements ItemLike {}
