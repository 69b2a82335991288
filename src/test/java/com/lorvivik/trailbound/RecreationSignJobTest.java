/*
 * Places a campsite recreation sign on a log side, the floor and a fence side, then steps its roll
 * with sneak-use. It checks that a cancelled place event leaves the client showing the server's
 * state, and that removing the backing removes the sign.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** A recreation sign placed on a log side, a floor and a fence side, its roll stepped, and removed with its backing. */
class RecreationSignJobTest {
	/**
	 * The listener registered mid-test reads this flag on each place event, so the test can switch
	 * cancelling on and off.
	 */
	static boolean cancel;

	static String state(Host host, String pos) {
		// The first line of a block dump is the server's line.
		return host.run("block " + pos).lines().findFirst().orElseThrow();
	}

	static String sign(String facing, boolean post, int roll) {
		return "[server] {Name:\"trailbound:recreation_sign_campsite\",Properties:{facing:\"" + facing + "\",post_mounted:\""
			+ post + "\",roll:\"" + roll + "\"}}";
	}

	@Test
	void placeRollAndRemove(@TempDir Path world) throws Exception {
		Host host = Host.start(Path.of("target/classes"), world, System.out);
		host.run("setblock 2 64 4 minecraft:oak_log");
		host.run("setblock 4 64 8 minecraft:oak_fence");
		host.run("give trailbound:recreation_sign_campsite 4");
		host.run("use 2 64 4 west");
		// Using the log's west face puts the sign at 1 64 4, facing west with roll 0 and not
		// post-mounted.
		assertEquals(sign("west", false, 0), state(host, "1 64 4"));
		host.run("tp 0.5 64 0.5 90");
		host.run("use 0 63 6 up");
		// After the teleport with yaw 90, a floor sign gets roll 1.
		assertEquals(sign("up", false, 1), state(host, "0 64 6"));
		host.run("use 4 64 8 west");
		// A fence side gives post_mounted true.
		assertEquals(sign("west", true, 0), state(host, "3 64 8"));
		host.run("use 3 70 3 up");
		// Using empty air at 3 70 3 places nothing; one of the four signs is left, so three were
		// placed.
		assertEquals("[server] {Name:\"minecraft:air\"}", state(host, "3 70 3"));
		assertTrue(host.run("inv").contains(" 1 trailbound:recreation_sign_campsite"));

		host.run("slot 5");
		host.run("sneak on");
		host.run("use 1 64 4 west");
		// Sneak-using the placed sign steps its roll from 0 to 1.
		assertEquals(sign("west", false, 1), state(host, "1 64 4"));
		NeoForge.EVENT_BUS.addListener((BlockEvent.EntityPlaceEvent e) -> e.setCanceled(cancel));
		cancel = true;
		host.run("use 1 64 4 west");
		// "[server] " is 9 characters, so substring(9) lets the client line be checked against the
		// unchanged state with roll still 1.
		assertTrue(host.run("block 1 64 4").contains("[client] " + sign("west", false, 1).substring(9)));
		cancel = false;

		host.run("setblock 2 64 4 minecraft:air");
		// Removing the log behind it removes the sign.
		assertEquals("[server] {Name:\"minecraft:air\"}", state(host, "1 64 4"));
	}
}
