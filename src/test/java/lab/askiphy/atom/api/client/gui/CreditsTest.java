package lab.askiphy.atom.api.client.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import lab.askiphy.atom.Atom;
import lab.askiphy.atom.api.client.gui.credits.CreditsScreen;
import lab.askiphy.atom.api.client.gui.credits.base.Lines;
import lab.askiphy.atom.api.client.gui.credits.builder.CreditsBuilder;
import lab.askiphy.atom.api.style.StyleParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the credits path end to end: lines built with CreditsBuilder are sent to the player and
 * drawn by the screen at positions that follow its scroll, and the screen closes itself. Also
 * checks that the packet's encode and decode round-trip, that holding control speeds up the
 * scroll, and that every close calls back.
 */
class CreditsTest {
    @TempDir
    Path dir;

    @Test
    void builtLinesReachThePlayersScreenWhichScrollsAndCloses() throws Exception {
        PrintStream out = System.out;
        // Silences the game's output for this test and restores it at the end.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        Main game = new Main(dir, Atom.class);
        game.start();
        // Builds one line of each kind used here: a title, a red text line, and a two-column line.
        CreditsBuilder.create().title(Component.m_237113_("T")).text("a", 0xFF0000, false, 1f)
                .twoColumnText("L", "R").send(game.player, Atom.NETWORK);
        int ticks = 0;
        for (; ticks < 120; ticks++) game.tick();
        GuiGraphics g = new GuiGraphics();
        // Draws one frame so its exact calls can be compared below.
        game.minecraft.screen.m_88315_(g, 0, 0, 1f);
        // 120 ticks of 0.5 px: the title (24 px and a 20 px gap) starts at 240 - 60
        assertEquals(List.of("fill 0,0 to 427,240 colour #C0101010",
                "string \"T\" at 207,180 scale 2.0 colour #55FFFF",
                "string \"a\" at 210,224 scale 1.0 colour #FF0000",
                "string \"L\" at 192,236 scale 1.0 colour #AAAAAA",
                "string \"R\" at 228,236 scale 1.0 colour #FFFFFF"), g.drawn());
        // Counts on from 120 until the screen closes itself.
        for (; game.minecraft.screen != null; ticks++) game.tick();
        // closes once the 70 px of lines have passed the 240 px screen: 0.5 * 621 > 310
        assertEquals(621, ticks);
        System.setOut(out);
    }

    @Test
    void packetBytesRoundTrip() {
        ByteBuf sent = Unpooled.buffer(), again = Unpooled.buffer();
        // One line of every kind, with a style-parsed component and non-default sizes, so every
        // branch of encode and decode runs.
        new CreditsBuilder.Packet(List.of(new Lines.Text(StyleParser.parseStylePlaceholders("{bold}{color: #f00}Hi{reset}!"), 0x123456, false, 1.5f),
                new Lines.Image(new ResourceLocation("atom", "textures/vfx/atom.png"), 64, 32), new Lines.Spacer(7),
                new Lines.TwoColumnText(Component.m_237113_("left"), Component.m_237113_("right"), 1, 2))).encode(new FriendlyByteBuf(sent));
        byte[] bytes = ByteBufUtil.getBytes(sent);
        // Decodes from the sent bytes and encodes again. Identical bytes show that decode restored
        // every field encode wrote.
        new CreditsBuilder.Packet(new FriendlyByteBuf(sent)).encode(new FriendlyByteBuf(again));
        // Decode has read every byte, so it neither stops early nor reads past the end.
        assertEquals(0, sent.readableBytes());
        assertArrayEquals(bytes, ByteBufUtil.getBytes(again));
    }

    @Test
    void holdingTheKeySpeedsUpAndEveryCloseCallsBack() {
        int[] closed = {0};
        // The callback counts closes. The screen has only a 10 px spacer.
        CreditsScreen screen = new CreditsScreen(List.of(new Lines.Spacer(10)), () -> closed[0]++);
        Minecraft.m_91087_().m_91152_(screen);
        // Holding control raises the scroll to 2.5 px a tick. It is reset after the loop so that
        // later tests are unaffected.
        Screen.controlDown = true;
        int ticks = 0;
        for (; Minecraft.m_91087_().screen != null; ticks++) screen.m_86600_();
        Screen.controlDown = false;
        // 2.5 px a tick past 10 + 240
        assertEquals(101, ticks);
        // Closing an already closed screen calls back again, which makes two calls.
        screen.m_7379_();
        assertEquals(2, closed[0]);
    }
}
