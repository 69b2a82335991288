// Stand-in for NeoForge 21.1: an event bus (mod bus or NeoForge.EVENT_BUS); see net.neoforged.bus.EventBus.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
	<T extends Event> void addListener(Consumer<T> listener);
	<T extends Event> void addListener(Class<T> type, Consumer<T> listener);
	void register(Object target);
	<T extends Event> T post(T event);
}
