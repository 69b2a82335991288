// Stand-in for Minecraft 1.21.1: the server side of the one player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerPlayer(ServerLevel level, UUID id) { super(level, id, null); }

	public ServerLevel serverLevel() { return (ServerLevel) level(); }

	public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
}
