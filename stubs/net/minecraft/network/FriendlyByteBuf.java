// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (the game is not served here): typed reads and writes over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Writes lengths and enum ordinals as plain 4-byte ints where the game uses VarInts, checks no
 * maximum string length, and sends a BlockPos as three ints rather than the game's single packed
 * long.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130077_(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        return m_130079_(stack.serializeNBT());
    }

    public ItemStack m_130267_() {
        return ItemStack.m_41712_(m_130260_());
    }

    // A null tag is written as a single false, as the game allows writing a null tag.
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        writeBoolean(tag != null);
        try {
            if (tag != null) tag.write(new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Reads a tag with no size cap, unlike the game, which limits the bytes a received tag may
     * take.
     */
    public CompoundTag m_130260_() {
        try {
            return readBoolean() ? CompoundTag.read(new ByteBufInputStream(source)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        return m_130070_(location.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return writeInt(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readInt()];
    }

    // Component: text, style, then the siblings the same way.
    public FriendlyByteBuf m_130083_(Component component) {
        // The game sends a component as a JSON string; this binary layout is only understood by
        // m_130238_ below.
        m_130070_(((MutableComponent) component).getContents());
        Style s = component.getStyle();
        writeBoolean(s.getColor() != null);
        if (s.getColor() != null) writeInt(s.getColor().getValue());
        writeBoolean(s.getFont() != null);
        if (s.getFont() != null) m_130085_(s.getFont());
        writeFlag(s, Style::m_131136_, s.m_131154_());
        writeFlag(s, Style::m_131155_, s.m_131161_());
        writeFlag(s, Style::m_131162_, s.m_131171_());
        writeFlag(s, Style::m_178522_, s.m_131168_());
        writeFlag(s, Style::m_178524_, s.m_131176_());
        writeInt(component.getSiblings().size());
        for (Component sibling : component.getSiblings()) m_130083_(sibling);
        return this;
    }

    public Component m_130238_() {
        MutableComponent c = Component.m_237113_(m_130277_());
        Style s = Style.f_131099_;
        if (readBoolean()) s = s.m_131148_(TextColor.m_131266_(readInt()));
        if (readBoolean()) s = s.m_131150_(m_130281_());
        s = s.m_131136_(readFlag()).m_131155_(readFlag()).m_131162_(readFlag()).m_178522_(readFlag()).m_178524_(readFlag());
        c.m_130948_(s);
        for (int n = readInt(); n > 0; n--) c.m_7220_(m_130238_());
        return c;
    }

    // A flag is unset exactly when clearing it leaves the style equal: 0 unset, 1 false, 2 true.
    private void writeFlag(Style s, BiFunction<Style, Boolean, Style> with, boolean on) {
        writeByte(with.apply(s, null).equals(s) ? 0 : on ? 2 : 1);
    }

    private Boolean readFlag() {
        byte b = readByte();
        return b == 0 ? null : b == 2;
    }
}
