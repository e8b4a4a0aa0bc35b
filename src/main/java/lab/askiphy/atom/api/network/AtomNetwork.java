package lab.askiphy.atom.api.network;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lab.askiphy.atom.api.network.packet.AtomPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class AtomNetwork {

    /** Главный канал передачи данных. */
    private final SimpleChannel channel;
    /**
     * Message ids come from this counter, which register and idForPacket share, so both sides must
     * register the same packets in the same order for ids to match.
     */
    private int idCounter = 0;

    /**
     * Конструктор мостика AtomNetwork.
     * @param modId ID мода.
     * @param channelName Имя этого канала.
     * @param version Версия в виде строки.
     */
    public AtomNetwork(String modId, String channelName, String version) {
        // The same version string is the protocol value and the only one accepted from client and
        // server, so a different string on the other side is refused.
        this.channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(modId, channelName),
                () -> version,
                version::equals,
                version::equals
        );
    }

    /** Геттер для канала */
    public SimpleChannel getChannel() {
        return channel;
    }

    /**
     * Выделяет уникальный идентификатор для пакета.
     *
     * @return Текущий id и его автоинкремент.
     */
    public int idForPacket() {
        // Taking an id here moves the counter for every later register call, so any use of it must
        // also happen on both sides in the same order.
        return idCounter++;
    }

    /**
     * Регистрация пакета. Вы просто передаете свой класс, а AtomLib сама его обработает через рефлексию.
     * @param packetClass Класс пакета, который должен наследоваться от AtomPacket.
     */
    public <T extends AtomPacket> void register(Class<T> packetClass) {
        channel.registerMessage(
                idCounter++,
                packetClass,
                AtomPacket::encode,
                (buf) -> AtomPacket.decode(buf, packetClass),
                (packet, ctxSupplier) -> {
                    // The handler runs on the main thread through enqueueWork, and the packet is
                    // marked handled at once, before that work runs.
                    NetworkEvent.Context ctx = ctxSupplier.get();
                    ctx.enqueueWork(() -> packet.handle(ctx));
                    ctx.setPacketHandled(true);
                }
        );
    }

    /**
     * Регистрация пакета с собственными енкодером, декодером и обработчиком.
     * Все для ручного общения.
     *
     * @param packetClass Класс пакета, который должен наследоваться от AtomPacket.
     * @param encoder бинарный енкодер
     * @param decoder бинарный декодер
     * @param handle обработчик
     */
    public <T extends AtomPacket> void register(Class<T> packetClass, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handle) {
        // The caller's handle gets the raw context supplier, so the work is not queued to the main
        // thread and the packet is not marked handled here; the handler has to do both itself.
        channel.registerMessage(idCounter++, packetClass, encoder, decoder, handle);
    }

    /**
     * Отправка пакета от Клиента на Сервер.
     */
    public void sendToServer(AtomPacket message) {
        channel.send(PacketDistributor.SERVER.noArg(), message);
    }

    /**
     * Отправка пакета с Сервера конкретному Клиенту.
     * @param player Цель
     */
    public void sendToPlayer(AtomPacket message, ServerPlayer player) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Отправка пакета с Сервера ВСЕМ игрокам онлайн.
     */
    public void sendToAll(AtomPacket message) {
        channel.send(PacketDistributor.ALL.noArg(), message);
    }

    /**
     * Отправка в радиус.
     * @param targetPoint Определяет центр точки, радиус и измерение (dimension)
     */
    public void sendToNear(AtomPacket message, PacketDistributor.TargetPoint targetPoint) {
        channel.send(PacketDistributor.NEAR.with(() -> targetPoint), message);
    }

}
