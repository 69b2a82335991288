// Stand-in for NeoForge 21.1: creates event buses (the host's mod bus).
package net.neoforged.bus.api;

import net.neoforged.bus.EventBus;

public interface BusBuilder {
	IEventBus build();

	static BusBuilder builder() { return EventBus::new; }
}
