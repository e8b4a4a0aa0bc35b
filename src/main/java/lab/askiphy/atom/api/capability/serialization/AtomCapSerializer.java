/*
 * Maps fields marked with AtomCapabilityField to and from CompoundTag entries by reflection. save
 * and load walk the same declared fields and derive the same key, so a tag written by save for a
 * class is read back by load for that class. Only fields declared on the instance's own class are
 * scanned, not inherited ones, and enums are stored as their ordinal.
 */
package lab.askiphy.atom.api.capability.serialization;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;

public class AtomCapSerializer {

    /**
     * instance のフィールドをスキャンして tag に保存します。
     */
    public static void save(Object instance, CompoundTag tag) {
        Class<?> clazz = instance.getClass();
        for (Field field : clazz.getDeclaredFields()) {
            AtomCapabilityField annotation = field.getAnnotation(AtomCapabilityField.class);
            if (annotation == null) continue;

            try {
                // Needed so private fields can be read; without it field.get throws
                // IllegalAccessException for them.
                field.setAccessible(true);
                Object value = field.get(instance);
                // A null value writes no entry, so on load that field keeps its current value.
                if (value == null) continue;

                // Example: a field mana annotated with value "mp" is stored under mp, and with an
                // empty value under mana; two fields with the same key overwrite each other.
                String key = annotation.value().isEmpty() ? field.getName() : annotation.value();

                // Checked in order against the runtime value; a value matching none of these types
                // is skipped silently. Reordering enum constants changes what stored ordinals load
                // as.
                if (value instanceof Integer i) tag.m_128405_(key, i);
                else if (value instanceof Float f) tag.m_128350_(key, f);
                else if (value instanceof Double d) tag.m_128347_(key, d);
                else if (value instanceof Boolean b) tag.m_128379_(key, b);
                else if (value instanceof String s) tag.m_128359_(key, s);
                else if (value instanceof Long l) tag.m_128356_(key, l);
                else if (value instanceof ItemStack stack) tag.m_128365_(key, stack.serializeNBT());
                else if (value instanceof BlockPos pos) tag.m_128365_(key, NbtUtils.m_129224_(pos));
                else if (value instanceof UUID uuid) tag.m_128362_(key, uuid);
                else if (value instanceof CompoundTag t) tag.m_128365_(key, t);
                else if (value instanceof Enum<?> e) tag.m_128405_(key, e.ordinal());
            } catch (IllegalAccessException e) {
                // A failed field is only printed, and the loop goes on to the next field.
                e.printStackTrace();
            }
        }
    }

    /**
     * instance のフィールドに tag の値を復元します。
     */
    public static void load(Object instance, CompoundTag tag) {
        Class<?> clazz = instance.getClass();
        for (Field field : clazz.getDeclaredFields()) {
            AtomCapabilityField annotation = field.getAnnotation(AtomCapabilityField.class);
            if (annotation == null) continue;

            try {
                field.setAccessible(true);
                String key = annotation.value().isEmpty() ? field.getName() : annotation.value();
                // A missing key leaves the field untouched, so a partial tag updates only the
                // fields it holds.
                if (!tag.m_128441_(key)) continue;

                // Chosen by declared field type rather than runtime value, so primitive and
                // wrapper fields share each branch.
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) field.set(instance, tag.m_128451_(key));
                else if (type == float.class || type == Float.class) field.set(instance, tag.m_128457_(key));
                else if (type == double.class || type == Double.class) field.set(instance, tag.m_128459_(key));
                else if (type == boolean.class || type == Boolean.class) field.set(instance, tag.m_128471_(key));
                else if (type == String.class) field.set(instance, tag.m_128461_(key));
                else if (type == long.class || type == Long.class) field.set(instance, tag.m_128454_(key));
                else if (type == ItemStack.class) field.set(instance, ItemStack.m_41712_(tag.m_128469_(key)));
                else if (type == BlockPos.class) field.set(instance, NbtUtils.m_129239_(tag.m_128469_(key)));
                else if (type == UUID.class) field.set(instance, tag.m_128342_(key));
                else if (type == CompoundTag.class) field.set(instance, tag.m_128469_(key));
                else if (type.isEnum()) {
                    int ordinal = tag.m_128451_(key);
                    Object[] constants = type.getEnumConstants();
                    // An out-of-range ordinal, such as 5 for an enum with three constants, is
                    // ignored and the field keeps its value.
                    if (ordinal >= 0 && ordinal < constants.length) {
                        field.set(instance, constants[ordinal]);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
