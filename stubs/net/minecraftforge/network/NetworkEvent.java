// Stand-in for Forge's NetworkEvent (Forge is not served here): the context a received packet is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        /** Packets are handed out on the receiving side's main thread here, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The game only learns from it whether a mod took the packet; nothing shown depends on it here. */
        public void setPacketHandled(boolean handled) {}
    }
}
