// Stand-in host state: the one world, player and client twin that the stand-in API reads.
package standin;

import java.io.PrintStream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Game {
	public static ServerLevel serverLevel;
	public static ClientLevel clientLevel;
	public static ServerPlayer serverPlayer;
	public static Player clientPlayer;
	public static PrintStream out = System.out;
	public static String modId;

	private Game() {}
}
