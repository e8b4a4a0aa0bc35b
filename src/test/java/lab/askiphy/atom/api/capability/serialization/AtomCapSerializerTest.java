package lab.askiphy.atom.api.capability.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.UUID;

import lab.askiphy.atom.api.capability.base.IAtomCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * Fills one IAtomCapability with a field of every kind the serializer handles, saves it to NBT,
 * loads that into a fresh object, and compares the two field by field. A second test checks that
 * null fields are not written and that keys missing from the tag, or an enum ordinal out of range,
 * leave the field as it was.
 */
class AtomCapSerializerTest {
    enum Tier { LOW, MID, HIGH }

    static class Data implements IAtomCapability {
        @AtomCapabilityField int i;
        @AtomCapabilityField Integer boxedI = 0;
        @AtomCapabilityField long l;
        @AtomCapabilityField Long boxedL = 0L;
        @AtomCapabilityField float f;
        @AtomCapabilityField Float boxedF = 0f;
        @AtomCapabilityField double d;
        @AtomCapabilityField Double boxedD = 0d;
        @AtomCapabilityField boolean b;
        @AtomCapabilityField Boolean boxedB = false;
        @AtomCapabilityField("label") String s = "";
        @AtomCapabilityField CompoundTag tag = new CompoundTag();
        /**
         * Both of these start as null, and the first test sets them before saving.
         */
        @AtomCapabilityField UUID id;
        @AtomCapabilityField BlockPos pos;
        @AtomCapabilityField ItemStack stack = ItemStack.EMPTY;
        @AtomCapabilityField Tier tier = Tier.LOW;
    }

    @Test
    void savesAndLoadsEveryListedType() throws Exception {
        // The item is registered so that the saved stack can be rebuilt from its id when loaded.
        Item gem = ForgeRegistries.ITEMS.register(new ResourceLocation("captest", "gem"), new Item(new Item.Properties()));
        Data data = new Data();
        // Values picked to stress each kind: 1L << 40 does not fit in an int, and several values
        // are negative or fractional.
        data.i = -3; data.boxedI = 4; data.l = 1L << 40; data.boxedL = -5L; data.f = 1.5f; data.boxedF = -2.25f;
        data.d = Math.PI; data.boxedD = 1e-9; data.b = true; data.boxedB = true; data.s = "mana ✦";
        data.tag.m_128359_("inner", "x");
        data.id = UUID.randomUUID(); data.pos = new BlockPos(1, -64, 300); data.stack = new ItemStack(gem, 16); data.tier = Tier.HIGH;

        CompoundTag saved = data.serializeNBT();
        assertTrue(saved.m_128441_("label"));
        Data loaded = new Data();
        loaded.deserializeNBT(saved);
        // Reads Data's declared fields by reflection, so every field is compared, including any
        // added later.
        for (Field field : Data.class.getDeclaredFields()) {
            Object sent = field.get(data), got = field.get(loaded);
            // Stacks are compared by their string form, which holds count and item, instead of by
            // equals.
            if (sent instanceof ItemStack) {
                sent = sent.toString();
                got = got.toString();
            }
            assertEquals(sent, got, field.getName());
        }
    }

    @Test
    void skipsNullsAndMissingKeysAndKeepsEnumOnBadOrdinal() {
        Data data = new Data();
        data.s = null;
        // A null string writes no key at all.
        assertFalse(data.serializeNBT().m_128441_("label"));

        CompoundTag partial = new CompoundTag();
        // Ordinal 3 is out of range for the three constants, which span 0 to 2.
        partial.m_128405_("tier", 3);
        Data loaded = new Data();
        loaded.i = 9;
        loaded.s = "kept";
        loaded.tier = Tier.MID;
        loaded.deserializeNBT(partial);
        // No key was present for these fields, so they keep 9 and "kept".
        assertEquals(9, loaded.i);
        assertEquals("kept", loaded.s);
        // The bad ordinal leaves MID in place instead of throwing or resetting.
        assertEquals(Tier.MID, loaded.tier);
    }
}
