// Stand-in for NeoForge 21.1: what a payload handler gets besides the payload: the receiving side's player and a work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	Player player();

	/** Runs the task right after the handler returns. */
	void enqueueWork(Runnable task);
}
