// Stand-in for Minecraft 1.20.1's ServerLevel (the game is not served here): counts the particles it sends, by
// type with their box, and forwards each to its players' client as the game's particle packet does.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    /** Particle type to {count, minX, minY, minZ, maxX, maxY, maxZ} since the last report. */
    private final Map<String, double[]> sent = new TreeMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() { return players; }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {}

    /** Counts the particle for the report and forwards it; returns how many players it was sent to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        double[] box = sent.computeIfAbsent(particle.getType().toString(), k -> new double[] {0, x, y, z, x, y, z});
        box[0] += Math.max(count, 1);
        double[] p = {x, y, z};
        for (int i = 0; i < 3; i++) {
            box[1 + i] = Math.min(box[1 + i], p[i]);
            box[4 + i] = Math.max(box[4 + i], p[i]);
        }
        Minecraft mc = Minecraft.m_91087_();
        int reached = 0;
        for (ServerPlayer player : players) {
            // As in the game, only players whose block centre is within 32 blocks get the packet.
            Vec3 at = player.m_20182_();
            double dx = Math.floor(at.f_82479_) + 0.5 - x, dy = Math.floor(at.f_82480_) + 0.5 - y, dz = Math.floor(at.f_82481_) + 0.5 - z;
            if (dx * dx + dy * dy + dz * dz >= 32 * 32) continue;
            // Only this client's own player is reached and counted here; the game sends to every
            // player in range.
            if (mc.player != null && mc.player.m_19879_() == player.m_19879_() && mc.f_91073_ != null) {
                mc.f_91073_.handleParticles(particle, x, y, z, count, xDist, yDist, zDist, speed);
                reached++;
            }
        }
        return reached;
    }

    /** What was sent since the last call, one line a type, and starts counting again. */
    public List<String> takeParticleReport() {
        List<String> lines = new ArrayList<>();
        sent.forEach((type, b) -> lines.add(String.format(java.util.Locale.ROOT,
                "%s x%d in x %.2f..%.2f y %.2f..%.2f z %.2f..%.2f", type, (long) b[0], b[1], b[4], b[2], b[5], b[3], b[6])));
        sent.clear();
        return lines;
    }
}
