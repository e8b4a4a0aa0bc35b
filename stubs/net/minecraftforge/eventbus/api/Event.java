// Stand-in for Forge's Event (Forge is not served here): the base of everything posted on a bus.
package net.minecraftforge.eventbus.api;

/**
 * No cancel or result state, unlike Forge's Event.
 */
public class Event {}
