// Stand-in for NeoForge 21.1: base of every event posted on an IEventBus.
package net.neoforged.bus.api;

public abstract class Event {
	boolean canceled;
}
