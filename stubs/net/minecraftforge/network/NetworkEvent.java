// Stand-in for Forge's NetworkEvent (Forge is not served here): the context a received packet is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private final boolean clientSide;
        private boolean packetHandled;

        public Context(boolean clientSide) {
            this.clientSide = clientSide;
        }

        public boolean isClientSide() { return clientSide; }

        /** Packets are handed out on the receiving side's main thread here, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { this.packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}
