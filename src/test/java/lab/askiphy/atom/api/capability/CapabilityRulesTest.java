package lab.askiphy.atom.api.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import lab.askiphy.atom.Atom;
import lab.askiphy.atom.TestCap;
import lab.askiphy.atom.api.capability.base.IAtomCapability;
import lab.askiphy.atom.api.capability.serialization.AtomCapabilityField;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks, through Forge's PlayerEvent.Clone, that a capability marked persistOnDeath is copied
 * only when the clone follows a death, that an unmarked one is not copied, and that an invalidated
 * player's capabilities answer empty.
 */
class CapabilityRulesTest {
    static class Kept implements IAtomCapability {
        /**
         * The field is listed for serialization. Its default of 1 is what a fresh copy shows.
         */
        @AtomCapabilityField
        int level = 1;
    }

    // Created before start(), as a mod does in a static field, so RegisterCapabilitiesEvent sees it.
    static final AtomCapability<Kept> KEPT = AtomCapability.create("kept", Kept.class, Kept::new, new CapabilityToken<>() {})
            .attachTo(Player.class).persistOnDeath();

    @TempDir
    Path dir;

    @Test
    void persistOnDeathCopiesOnDeathOnlyAndInvalidatedCapsAnswerEmpty() throws Exception {
        Main game = new Main(dir, Atom.class);
        game.start();
        // Three players, each with its own capabilities: old is the source, dead is the clone
        // after a death, and back is a clone that did not follow a death.
        ServerPlayer old = joined(game), dead = joined(game), back = joined(game);
        KEPT.ifPresent(old, k -> k.level = 7);
        Atom.TEST_CAP.ifPresent(old, cap -> cap.addMana(5));

        // The game removes the old player, invalidating its capabilities, before the clone.
        old.invalidateCaps();
        // The third argument is wasDeath: true here and false on the next line.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(dead, old, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(back, old, false));
        // The marked capability came across with its value of 7.
        assertEquals(7, KEPT.map(dead, k -> k.level, -1));
        // TEST_CAP is not marked, so dead keeps a fresh one with mana 0, not 5.
        assertEquals(0, Atom.TEST_CAP.map(dead, TestCap::getMana, -1));
        // No death, so the marked capability is not copied either and keeps its default of 1.
        assertEquals(1, KEPT.map(back, k -> k.level, -1));

        assertFalse(KEPT.isPresent(old));
        assertFalse(Atom.TEST_CAP.isPresent(old));
        // Read again after old's checks, so the copy is shown to be dead's own and unaffected by
        // old having been invalidated.
        assertEquals(7, KEPT.map(dead, k -> k.level, -1));
    }

    private static ServerPlayer joined(Main game) {
        ServerPlayer player = new ServerPlayer(game.serverLevel);
        // Attaches the capability providers. Without this call, ifPresent and map would find
        // nothing on the new player.
        player.gatherCapabilities();
        return player;
    }
}
