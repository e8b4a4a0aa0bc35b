// Stand-in for Forge's NetworkRegistry (Forge is not served here): makes the channels and hands out the packets
// waiting for each side.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        // A reused name makes a second channel here; Forge throws.
        CHANNELS.add(channel);
        return channel;
    }

    /** Decodes and handles every packet waiting for that side, on its main thread. */
    public static void processPackets(boolean clientSide) {
        for (SimpleChannel channel : CHANNELS) channel.processPackets(clientSide);
    }
}
