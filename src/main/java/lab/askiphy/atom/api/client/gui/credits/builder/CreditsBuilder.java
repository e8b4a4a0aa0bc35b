/*
 * Collects an ordered list of credit lines on the server through chained calls, then sends them to
 * one player as a packet. The packet writes a count, then each line's type byte followed by that
 * line's own fields. The receiving side rebuilds the lines by type and builds a CreditsScreen from
 * them on the client's main thread. Encoding and decoding must agree on the type codes 0 to 3 and
 * on line order.
 */
package lab.askiphy.atom.api.client.gui.credits.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lab.askiphy.atom.api.client.gui.credits.CreditsScreen;
import lab.askiphy.atom.api.client.gui.credits.base.CreditLine;
import lab.askiphy.atom.api.client.gui.credits.base.Lines;
import lab.askiphy.atom.api.network.AtomNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class CreditsBuilder {

    /**
     * Lines keep insertion order, which is the order they are written into the packet and the
     * order the screen receives them.
     */
    private final List<CreditLine> lines = new ArrayList<>();

    public static CreditsBuilder create() {
        return new CreditsBuilder();
    }

    public CreditsBuilder text(String text, int color, boolean shadow, float scale) {
        lines.add(new Lines.Text(Component.m_237113_(text), color, shadow, scale));
        return this;
    }

    /**
     * Shorthand with fixed colors: grey 0xAAAAAA for the left text and white 0xFFFFFF for the
     * right.
     */
    public CreditsBuilder twoColumnText(String text1, String text2) {
        lines.add(new Lines.TwoColumnText(
                Component.m_237113_(text1),
                Component.m_237113_(text2),
                0xAAAAAA,
                0xFFFFFF
        ));
        return this;
    }

    public CreditsBuilder twoColumnText(String text1, int text1Color, String text2, int text2Color) {
        lines.add(new Lines.TwoColumnText(
                Component.m_237113_(text1),
                Component.m_237113_(text2),
                text1Color,
                text2Color
        ));
        return this;
    }

    public CreditsBuilder text(Component text) {
        lines.add(new Lines.Text(text, 0xFFFFFF, true, 1.0f));
        return this;
    }

    /**
     * A title adds two lines: cyan 0x55FFFF text at scale 2 with shadow, then a spacer of 20 in
     * the unit gap takes, so the next line starts below it.
     */
    public CreditsBuilder title(Component text) {
        lines.add(new Lines.Text(text, 0x55FFFF, true, 2.0f));
        lines.add(new Lines.Spacer(20));
        return this;
    }

    public CreditsBuilder image(ResourceLocation texture, int width, int height) {
        lines.add(new Lines.Image(texture, width, height));
        return this;
    }

    public CreditsBuilder gap(int pixels) {
        lines.add(new Lines.Spacer(pixels));
        return this;
    }

    /**
     * The packet goes only to the given player, and it holds this builder's own list rather than a
     * copy.
     */
    public void send(ServerPlayer player, AtomNetwork network) {
        network.getChannel().send(
                PacketDistributor.PLAYER.with(() -> player),
                new Packet(lines)
        );
    }

    public static class Packet {
        private final List<CreditLine> lines;

        public Packet(List<CreditLine> lines) {
            this.lines = lines;
        }

        /**
         * Decoding constructor: it reads the count written by encode, then reads a type byte for
         * each entry and lets the matching line class read its own fields; these codes must match
         * what each line's getType() returns.
         */
        public Packet(FriendlyByteBuf buf) {
            this.lines = new ArrayList<>();
            int count = buf.readInt();
            for (int i = 0; i < count; i++) {
                byte type = buf.readByte();
                switch (type) {
                    case 0 -> this.lines.add(new Lines.Text(buf));
                    case 1 -> this.lines.add(new Lines.Image(buf));
                    case 2 -> this.lines.add(new Lines.Spacer(buf));
                    case 3 -> this.lines.add(new Lines.TwoColumnText(buf));
                }
            }
        }

        /**
         * The count goes first so the decoding constructor knows how many type-tagged entries to
         * read.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.writeInt(lines.size());
            for (CreditLine line : lines) {
                buf.writeByte(line.getType());
                line.write(buf);
            }
        }

        /**
         * The screen change goes through enqueueWork so it runs on the main thread rather than the
         * network thread, and only on the client distribution; the close callback passes null to
         * the same Minecraft call used to show the screen.
         */
        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    Minecraft.m_91087_().m_91152_(new CreditsScreen(lines, () -> Minecraft.m_91087_().m_91152_(null)));
                });
            });
            // Marked handled at once; the queued work runs later.
            context.setPacketHandled(true);
        }
    }
}
