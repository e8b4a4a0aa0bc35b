package lab.askiphy.atom.api.capability;

import lab.askiphy.atom.api.capability.base.IAtomCapability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one entity's instance of an AtomCapability and answers for it; saved with the entity.
 */
public class AtomCapProvider<T extends IAtomCapability> implements ICapabilitySerializable<CompoundTag> {
    /**
     * Compared by identity in getCapability, so only this exact Capability object is answered.
     */
    private final Capability<T> capability;
    private final T instance;
    /**
     * Not final: invalidate swaps in a fresh optional so the same instance can be handed out
     * again.
     */
    private LazyOptional<T> optional;

    public AtomCapProvider(Capability<T> capability, T instance) {
        this.capability = capability;
        this.instance = instance;
        // The supplier always returns the one instance, so every optional ever handed out shares
        // its state.
        this.optional = LazyOptional.of(() -> instance);
    }

    @Override
    public @NotNull <C> LazyOptional<C> getCapability(@NotNull Capability<C> cap, @Nullable Direction side) {
        // Any other capability answers empty; the side is ignored.
        return cap == capability ? optional.cast() : LazyOptional.empty();
    }

    /**
     * The optionals handed out so far answer empty; a revived entity hands out a new one for the
     * same instance.
     */
    public void invalidate() {
        optional.invalidate();
        optional = LazyOptional.of(() -> instance);
    }

    @Override
    public CompoundTag serializeNBT() {
        // Saving and loading go straight to the instance, so its fields decide what is stored with
        // the entity.
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        instance.deserializeNBT(nbt);
    }
}
