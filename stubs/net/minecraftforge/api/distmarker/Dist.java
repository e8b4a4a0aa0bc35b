// Stand-in for Forge's Dist (Forge is not served here): which side a process is.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT }
