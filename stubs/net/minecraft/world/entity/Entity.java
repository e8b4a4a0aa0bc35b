// Stand-in for Minecraft 1.20.1's Entity (the game is not served here): an id, a level and a position, carrying the
// capabilities that AttachCapabilitiesEvent gave it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private Vec3 position = Vec3.f_82478_;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();
    private final List<Runnable> invalidators = new ArrayList<>();
    private boolean capsValid = true;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public Vec3 m_20182_() { return position; }
    public void setPos(Vec3 position) { this.position = position; }

    /** Posts AttachCapabilitiesEvent and keeps what it attached, as the game does when an entity is made. */
    public void gatherCapabilities() {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
        invalidators.addAll(event.getListeners());
    }

    /** As the game does when the entity is removed (a dead player before PlayerEvent.Clone): answers empty from then on. */
    public void invalidateCaps() {
        capsValid = false;
        invalidators.forEach(Runnable::run);
    }

    /** Answers again with the capabilities it holds. */
    public void reviveCaps() {
        capsValid = true;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> answer = provider.getCapability(cap, side);
            if (answer.isPresent()) return answer;
        }
        return LazyOptional.empty();
    }
}
