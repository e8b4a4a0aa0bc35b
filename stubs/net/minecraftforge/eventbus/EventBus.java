// Stand-in for Forge's event bus (Forge is not served here): a listener's event type is read from its lambda or
// method reference with typetools; post calls the listeners of that type in the order they were added.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Class<?> generic, Consumer<Event> action) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        add(listener, null);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> listener) {
        add(listener, genericClassFilter);
    }

    @SuppressWarnings("unchecked")
    private void add(Consumer<?> listener, Class<?> generic) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot tell the event type of " + listener);
        listeners.add(new Listener(type, generic, (Consumer<Event>) listener));
    }

    /** The mod subscribes no @SubscribeEvent methods, so an object registered here adds no listener. */
    @Override
    public void register(Object target) {}

    @Override
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.type.isInstance(event)) continue;
            if (l.generic != null && (!(event instanceof GenericEvent<?> g) || g.getGenericType() != l.generic)) continue;
            l.action.accept(event);
        }
        // Always false, as nothing here can be canceled; Forge returns whether the event was
        // canceled.
        return false;
    }
}
