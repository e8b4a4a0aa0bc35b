/*
 * Writes a packet subclass's annotated fields to a buffer and rebuilds an instance from one by
 * reflection. Both directions collect the class's own fields marked with AtomPacketField and sort
 * them by name, so sender and receiver walk the same order with no tag or length written between
 * values. Each field's exact declared type picks a writer or reader from a static table filled
 * once at class load, and enums take a separate branch. Subclasses supply handle, which
 * AtomNetwork's automatic registration queues through ctx.enqueueWork after decoding.
 */
package lab.askiphy.atom.api.network.packet;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import lab.askiphy.atom.api.network.base.AtomPacketField;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public abstract class AtomPacket {

    // Кэш обработчиков типов (Reader/Writer)
    private static final Map<Class<?>, TypeHandler<?>> HANDLERS = new HashMap<>();

    static {
        // Регистрация стандартных типов
        register(Boolean.class, (buf, val) -> buf.writeBoolean(val), FriendlyByteBuf::readBoolean);
        // Primitive and boxed forms are registered separately because lookup uses field.getType()
        // as an exact map key: an int field yields int.class, an Integer field Integer.class. A
        // null in a boxed field fails on unboxing and surfaces as the encoding error.
        register(boolean.class, (buf, val) -> buf.writeBoolean(val), FriendlyByteBuf::readBoolean);
        register(Integer.class, (buf, val) -> buf.writeInt(val), FriendlyByteBuf::readInt);
        register(int.class, (buf, val) -> buf.writeInt(val), FriendlyByteBuf::readInt);
        register(Float.class, (buf, val) -> buf.writeFloat(val), FriendlyByteBuf::readFloat);
        register(float.class, (buf, val) -> buf.writeFloat(val), FriendlyByteBuf::readFloat);
        register(Double.class, (buf, val) -> buf.writeDouble(val), FriendlyByteBuf::readDouble);
        register(double.class, (buf, val) -> buf.writeDouble(val), FriendlyByteBuf::readDouble);
        register(Long.class, (buf, val) -> buf.writeLong(val), FriendlyByteBuf::readLong);
        register(long.class, (buf, val) -> buf.writeLong(val), FriendlyByteBuf::readLong);
        // Each writer and its reader must consume the same bytes, since values follow one another
        // with nothing marking where a field ends; a mismatch shifts every later field.
        register(String.class, (buf, val) -> buf.m_130070_(val), FriendlyByteBuf::m_130277_);
        register(UUID.class, (buf, val) -> buf.m_130077_(val), FriendlyByteBuf::m_130259_);
        register(BlockPos.class, (buf, val) -> buf.m_130064_(val), FriendlyByteBuf::m_130135_);
        register(ItemStack.class, (buf, val) -> buf.m_130055_(val), FriendlyByteBuf::m_130267_);
        register(CompoundTag.class, (buf, val) -> buf.m_130079_(val), FriendlyByteBuf::m_130260_);
        register(ResourceLocation.class, (buf, val) -> buf.m_130085_(val), FriendlyByteBuf::m_130281_);
    }

    private record TypeHandler<T>(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {}

    /**
     * Only the static initializer calls this, so the table is complete once the class loads; a
     * second call for the same class would replace the earlier handler.
     */
    private static <T> void register(Class<T> clazz, BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        HANDLERS.put(clazz, new TypeHandler<>(writer, reader));
    }

    //                                                                                                         КОДИРОВАНИЕ
    /**
     * Метод кодировки, он обрабатывает поля с аннотацией @AtomPacketField
     * <p> Вызывается Автоматически
     *
     * @param buf буфер, в который записываются данные
     */
    public void encode(FriendlyByteBuf buf) {
        try {
            for (Field field : getFields()) {
                field.setAccessible(true);
                Object value = field.get(this);
                Class<?> type = field.getType();

                // Enum types are checked before the table because each enum is its own class and
                // none is registered.
                if (type.isEnum()) {
                    buf.m_130068_((Enum<?>) value);
                } else if (HANDLERS.containsKey(type)) {
                    ((BiConsumer<FriendlyByteBuf, Object>) HANDLERS.get(type).writer).accept(buf, value);
                } else {
                    // This exception is caught below and wrapped again, so callers see it as the
                    // cause of the encoding error.
                    throw new RuntimeException("AutoPacket: Неподдерживаемый тип поля '" + type.getSimpleName() + "' в " + this.getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Ошибка кодирования пакета " + this.getClass().getSimpleName(), e);
        }
    }

    //                                                                                                       ДЕКОДИРОВАНИЕ
    /**
     * Статический метод декодировки, он вызывается автоматически AtomNetwork при приеме пакета.
     * <p> Вызывается Автоматически
     *
     * @param buf Получает буфер данных.
     * @param packetClass класс принимаемого пакета.
     */
    public static <T extends AtomPacket> T decode(FriendlyByteBuf buf, Class<T> packetClass) {
        try {
            // The packet class needs a declared no-argument constructor; annotated fields are set
            // afterwards, so any defaults the constructor gives them are overwritten.
            T packet = packetClass.getDeclaredConstructor().newInstance();

            // Encode sorts the sent object's runtime class while this sorts the registered class,
            // so the orders agree only when the two are the same class.
            for (Field field : packet.getSortedFields(packetClass)) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                Object value;

                if (type.isEnum()) {
                    value = buf.m_130066_((Class)type);
                } else if (HANDLERS.containsKey(type)) {
                    value = HANDLERS.get(type).reader.apply(buf);
                } else {
                    throw new RuntimeException("AutoPacket: Неподдерживаемый тип поля " + type.getSimpleName());
                }
                field.set(packet, value);
            }
            return packet;
        } catch (Exception e) {
            throw new RuntimeException("Ошибка декодирования пакета " + packetClass.getSimpleName(), e);
        }
    }

    private List<Field> getFields() {
        return getSortedFields(this.getClass());
    }

    //                                                                                                          ОТСОРТИРОВКА
    List<Field> getSortedFields(Class<?> clazz) {
        // Only fields declared on the class itself count, not inherited ones; sorting by name
        // frees the order from declaration order, so fields count and alpha go out as alpha then
        // count, and renaming a field can change the wire layout.
        return Arrays.stream(clazz.getDeclaredFields())
                .filter(f -> f.isAnnotationPresent(AtomPacketField.class))
                .sorted(Comparator.comparing(Field::getName)) // Порядок полей определяется их именами
                .collect(Collectors.toList());
    }

    //                                                                                                             ХЭНДЛЕР
    /**
     * Обработчик пакета. Выполняется в потоке главного треда, <p> Так что потоко-без-опасно
     *
     * @param ctx метаданные из контекста
     */
    public abstract void handle(NetworkEvent.Context ctx);
}
