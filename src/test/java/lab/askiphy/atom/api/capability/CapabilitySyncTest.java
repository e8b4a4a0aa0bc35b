package lab.askiphy.atom.api.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import lab.askiphy.atom.Atom;
import lab.askiphy.atom.TestCap;
import lab.askiphy.atom.api.capability.sync.CapabilitySyncPacket;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Changes the server player's TEST_CAP and checks that sync reaches the client player's copy only
 * after a tick. It then sends a packet whose capability name the client does not know and checks
 * that the copy keeps its value.
 */
class CapabilitySyncTest {
    @TempDir
    Path dir;

    @Test
    void testCapSyncsFromServerPlayerToItsClientCopy() throws Exception {
        Main game = new Main(dir, Atom.class);
        game.start();
        Atom.TEST_CAP.ifPresent(game.player, cap -> cap.addMana(12));
        Atom.TEST_CAP.sync(game.player);
        // Before any tick, the client copy still shows 0.
        assertEquals(0, Atom.TEST_CAP.map(game.minecraft.player, TestCap::getMana, -1));
        game.tick();
        // One tick delivers the packet, and the client copy now shows 12.
        assertEquals(12, Atom.TEST_CAP.map(game.minecraft.player, TestCap::getMana, -1));

        // A capability name the client does not know is dropped.
        CompoundTag mana = new CompoundTag();
        mana.m_128405_("mana", 99);
        // Addressed to the server player's own entity id, so only the unknown name can cause the
        // drop.
        Atom.NETWORK.sendToAll(new CapabilitySyncPacket(game.player.m_19879_(), "no_such_cap", mana));
        game.tick();
        // The value is still 12: nothing from the dropped packet was applied.
        assertEquals(12, Atom.TEST_CAP.map(game.minecraft.player, TestCap::getMana, -1));
    }
}
