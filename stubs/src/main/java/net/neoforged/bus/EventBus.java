// Stand-in for NeoForge 21.1: the event bus; listeners run in order for every event their type accepts.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private record Listener(Class<?> type, Consumer<Event> action) {}
	private final List<Listener> listeners = new ArrayList<>();

	@Override @SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> listener) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
		if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
			throw new IllegalArgumentException("Cannot resolve the event type of listener " + listener);
		addListener((Class<T>) type, listener);
	}

	@Override @SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
		listeners.add(new Listener(type, (Consumer<Event>) listener));
	}

	@Override
	public void register(Object target) {
		boolean statics = target instanceof Class<?>;
		Class<?> cls = statics ? (Class<?>) target : target.getClass();
		int found = 0;
		for (Method m : cls.getDeclaredMethods()) {
			if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
				throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
			m.setAccessible(true);
			Object self = statics ? null : target;
			listeners.add(new Listener(params[0], e -> {
				try {
					m.invoke(self, e);
				} catch (InvocationTargetException ex) {
					throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new RuntimeException(ex);
				}
			}));
			found++;
		}
		if (found == 0) throw new IllegalArgumentException(cls + " has no " + (statics ? "static " : "") + "@SubscribeEvent methods");
	}

	@Override
	public <T extends Event> T post(T event) {
		for (Listener l : List.copyOf(listeners)) {
			// Listeners run in registration order with no priorities, and a cancelled event stops
			// every later listener, unlike NeoForge, which sorts by EventPriority and still calls
			// listeners that receive cancelled events.
			if (event instanceof ICancellableEvent c && c.isCanceled()) break;
			if (l.type.isInstance(event)) l.action.accept(event);
		}
		return event;
	}
}
