// Stand-in for NeoForge 21.1: client setup on the mod bus; enqueued work runs when the host calls runEnqueuedWork() after posting.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
	private final List<Runnable> work = new ArrayList<>();

	public void enqueueWork(Runnable task) { work.add(task); }

	/** Stand-in: runs and clears the enqueued work in order. */
	public void runEnqueuedWork() {
		List<Runnable> tasks = List.copyOf(work);
		work.clear();
		tasks.forEach(Runnable::run);
	}
}
