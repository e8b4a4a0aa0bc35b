// Stand-in for Forge's PacketDistributor (Forge is not served here): which side and which clients get a packet.
// The stand-in game has one client, the joined player's; a target to clients reaches it when it names that player,
// all players, or a point near it.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true, (arg, client) -> false);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false, (player, client) -> player.m_19879_() == client.m_19879_());
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(false, (arg, client) -> true);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(false, (point, client) -> {
        Vec3 p = client.m_20182_();
        double dx = p.f_82479_ - point.x(), dy = p.f_82480_ - point.y(), dz = p.f_82481_ - point.z();
        return client.m_9236_().m_46472_().equals(point.dim()) && dx * dx + dy * dy + dz * dz < point.r2() * point.r2();
    });

    private final boolean toServer;
    private final BiPredicate<T, Player> reaches;

    private PacketDistributor(boolean toServer, BiPredicate<T, Player> reaches) {
        this.toServer = toServer;
        this.reaches = reaches;
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public PacketTarget with(Supplier<T> arg) {
        return new PacketTarget(this, arg.get());
    }

    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {}

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object arg;

        private PacketTarget(PacketDistributor<?> distributor, Object arg) {
            this.distributor = distributor;
            this.arg = arg;
        }

        public boolean toServer() { return distributor.toServer; }

        /** Whether the packet reaches the stand-in game's client. */
        @SuppressWarnings("unchecked")
        public boolean reachesClient() {
            Player client = Minecraft.m_91087_().player;
            return !distributor.toServer && client != null && ((PacketDistributor<Object>) distributor).reaches.test(arg, client);
        }
    }
}
