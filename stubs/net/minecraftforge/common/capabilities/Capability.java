// Stand-in for Forge's Capability (Forge is not served here): the key for one type of capability data.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    Capability() {}
}
