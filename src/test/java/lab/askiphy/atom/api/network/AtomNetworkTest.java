/*
 * Sends packets through an AtomNetwork channel inside the test launcher and checks what arrives.
 * Annotated fields are written in field-name order. A packet can bring its own encoder, decoder
 * and handler. Each send method routes to its own side. The static block registers the packet
 * classes before @BeforeAll starts the game. Handlers append to the shared RECEIVED list, which is
 * cleared before each test and read after a tick or after queued packets are processed.
 */
package lab.askiphy.atom.api.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;

import lab.askiphy.atom.Atom;
import lab.askiphy.atom.api.network.base.AtomPacketField;
import lab.askiphy.atom.api.network.packet.AtomPacket;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtomNetworkTest {
    /**
     * Lets the round trip cover an enum field.
     */
    enum Mode { OFF, ON, AUTO }

    /**
     * Handlers append whole packets or their texts here; tests read it after delivery.
     */
    static final List<Object> RECEIVED = new ArrayList<>();

    // Declared out of name order on purpose.
    public static class Every extends AtomPacket {
        /**
         * One field per supported type, boxed and primitive, so the round-trip test reaches each
         * encoder.
         */
        @AtomPacketField public String text;
        @AtomPacketField public int anInt;
        @AtomPacketField public Mode mode;
        @AtomPacketField public Integer boxedInt;
        @AtomPacketField public boolean flag;
        @AtomPacketField public Boolean boxedFlag;
        @AtomPacketField public float aFloat;
        @AtomPacketField public Float boxedFloat;
        @AtomPacketField public double aDouble;
        @AtomPacketField public Double boxedDouble;
        @AtomPacketField public long aLong;
        @AtomPacketField public Long boxedLong;
        @AtomPacketField public UUID uuid;
        @AtomPacketField public BlockPos pos;
        @AtomPacketField public ItemStack stack;
        @AtomPacketField public CompoundTag tag;
        @AtomPacketField public ResourceLocation location;

        @Override
        public void handle(NetworkEvent.Context ctx) { RECEIVED.add(this); }
    }

    /**
     * NameFirst and CountFirst declare the same two fields in opposite orders. Decoding one's
     * bytes as the other only works if the order follows field names.
     */
    public static class NameFirst extends AtomPacket {
        @AtomPacketField public String name = "";
        @AtomPacketField public int count;

        @Override
        public void handle(NetworkEvent.Context ctx) {}
    }

    public static class CountFirst extends AtomPacket {
        @AtomPacketField public int count;
        @AtomPacketField public String name;

        @Override
        public void handle(NetworkEvent.Context ctx) {}
    }

    /**
     * Has no annotated fields; its wire form comes only from the lambdas passed to register.
     */
    public static class Custom extends AtomPacket {
        final String text;

        Custom(String text) { this.text = text; }

        @Override
        public void handle(NetworkEvent.Context ctx) {}
    }

    public static class Unsupported extends AtomPacket {
        /**
         * List is not a supported field type. Registering succeeds, and the failure only appears
         * when the packet is sent.
         */
        @AtomPacketField public List<String> names = new ArrayList<>();

        @Override
        public void handle(NetworkEvent.Context ctx) {}
    }

    static final AtomNetwork NET = new AtomNetwork("nettest", "main", "2");

    static {
        NET.register(Every.class);
        NET.register(Unsupported.class);
        // The decoder appends " decoded". That suffix in RECEIVED shows the bytes were decoded,
        // rather than the sent object being passed through.
        NET.register(Custom.class, (p, buf) -> buf.m_130070_(p.text), buf -> new Custom(buf.m_130277_() + " decoded"),
                (p, ctx) -> RECEIVED.add(p.text));
    }

    @TempDir
    static Path dir;
    static Main game;

    @BeforeAll
    static void start() throws Exception {
        game = new Main(dir, Atom.class);
        game.start();
    }

    @BeforeEach
    void clear() {
        RECEIVED.clear();
    }

    @Test
    void everyFieldArrivesThroughTheChannel() throws Exception {
        // Registers an item so the ItemStack field has a registered item to carry.
        Item gem = ForgeRegistries.ITEMS.register(new ResourceLocation("nettest", "gem"), new Item(new Item.Properties()));
        Every sent = new Every();
        // Includes a non-ASCII character and values such as Long.MIN_VALUE and 1e300 to test
        // encoding width and range.
        sent.text = "héllo"; sent.anInt = -7; sent.mode = Mode.AUTO; sent.boxedInt = 1 << 20; sent.flag = true; sent.boxedFlag = true;
        sent.aFloat = 0.25f; sent.boxedFloat = -3.5f; sent.aDouble = Math.E; sent.boxedDouble = 1e300; sent.aLong = Long.MIN_VALUE;
        sent.boxedLong = 42L; sent.uuid = UUID.randomUUID(); sent.pos = new BlockPos(-1, 70, 2); sent.stack = new ItemStack(gem, 3);
        sent.tag = new CompoundTag(); sent.tag.m_128405_("n", 5); sent.location = new ResourceLocation("nettest", "a/b");
        NET.sendToServer(sent);
        // One tick delivers the server-bound packet to its handler.
        game.tick();

        Every got = (Every) RECEIVED.get(0);
        // Compares every declared field. An ItemStack is compared by its text, because the decoded
        // stack is a new object.
        for (Field field : Every.class.getDeclaredFields()) {
            Object a = field.get(sent), b = field.get(got);
            assertEquals(a instanceof ItemStack ? a.toString() : a, b instanceof ItemStack ? b.toString() : b, field.getName());
        }
        // Checked after the loop so a duplicate delivery also fails.
        assertEquals(1, RECEIVED.size());
    }

    @Test
    void ownCodecPacketsReachTheSideEachSendNames() {
        NET.sendToServer(new Custom("server"));
        NET.sendToPlayer(new Custom("player"), game.player);
        NET.sendToAll(new Custom("all"));
        NET.sendToNear(new Custom("near"), new PacketDistributor.TargetPoint(3, 64, 0, 16, Level.OVERWORLD));
        // false delivers only the server-bound packet; true then delivers the three client-bound
        // ones in send order.
        NetworkRegistry.processPackets(false);
        assertEquals(List.of("server decoded"), RECEIVED);
        RECEIVED.clear();
        NetworkRegistry.processPackets(true);
        assertEquals(List.of("player decoded", "all decoded", "near decoded"), RECEIVED);
    }

    @Test
    void fieldsGoInNameOrderAndAnUnsupportedTypeIsNamed() {
        NameFirst sent = new NameFirst();
        sent.name = "ab";
        sent.count = 9;
        // Encodes and decodes directly, without the channel.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        sent.encode(buf);
        CountFirst got = AtomPacket.decode(buf, CountFirst.class);
        assertEquals("ab", got.name);
        assertEquals(9, got.count);

        RuntimeException e = assertThrows(RuntimeException.class, () -> NET.sendToServer(new Unsupported()));
        // The send wraps the failure, and its cause's message quotes the simple name of the
        // rejected type.
        assertTrue(e.getCause().getMessage().contains("'List'"), e.getCause().getMessage());
    }
}
