// Stand-in for NeoForge 21.1: an event that listeners can cancel; later listeners are skipped once cancelled.
package net.neoforged.bus.api;

public interface ICancellableEvent {
	default void setCanceled(boolean canceled) { ((Event) this).canceled = canceled; }
	default boolean isCanceled() { return ((Event) this).canceled; }
}
