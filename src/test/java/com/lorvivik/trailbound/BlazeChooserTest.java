/*
 * Drives the blaze brush's choice screen through a started host and checks the choice stored on
 * the item. It then sends SelectionPayloads straight to the server to check that out-of-range
 * values change nothing. Both tests share one host and world, so the brush given in boot is there
 * for both.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Game;
import standin.Host;

/** The blaze chooser; SelectionPayload's range checks. */
class BlazeChooserTest {
	@TempDir static Path world;
	static Host host;

	@BeforeAll static void boot() throws Exception {
		host = Host.start(Path.of("target/classes"), world, System.out);
		host.run("give trailbound:blaze_brush");
	}

	@Test void appliesCancelsAndReopensOnStoredChoice() {
		assertTrue(host.run("use", "screen").contains("[screen] Trail Blaze"));
		// Turn left and Red, then Apply, store Color 14 and Pattern 1 on the brush.
		assertTrue(host.run("click Turn left", "click Red", "click Apply", "inv").contains("blaze_brush {Color:14,Pattern:1}"));
		// Apply with no pick keeps the choice only if the screen opened on it; Cancel drops the pick.
		assertTrue(host.run("use", "click Apply", "use", "click Blue", "click Cancel", "inv").contains("{Color:14,Pattern:1}"));
		// Sneak-using the top of a block still opens the screen, and the next line shows nothing
		// was placed above it.
		assertTrue(host.run("sneak on", "use 0 63 0 up", "screen").contains("[screen] Trail Blaze"));
		assertTrue(host.run("esc", "sneak off", "block 0 64 0").contains("[server] {Name:\"minecraft:air\"}"));
	}

	@Test void outOfRangeSelectionIgnored() {
		host.run("offhand trailbound:blaze_brush");
		// One valid payload for each first argument, 0 and 1; the checks below expect both the
		// main-hand and offhand brushes to read colour 3 and pattern 2.
		PacketDistributor.sendToServer(new SelectionPayload(0, 3, 2), new SelectionPayload(1, 3, 2));
		// Each rejected payload has a single value just outside its range: colour 16 or -1,
		// pattern 5 or -1, or first argument 2 or -1.
		for (var p : List.of(new SelectionPayload(0, 16, 1), new SelectionPayload(0, -1, 1), new SelectionPayload(0, 5, 5),
				new SelectionPayload(0, 5, -1), new SelectionPayload(2, 5, 1), new SelectionPayload(-1, 5, 1)))
			PacketDistributor.sendToServer(p);
		for (var hand : InteractionHand.values()) {
			var brush = Game.serverPlayer.getItemInHand(hand);
			// The hand's name is the failure message, so a failure shows which brush kept the
			// wrong values.
			assertEquals(List.of(3, 2), List.of(TrailTool.color(brush), TrailTool.pattern(brush)), hand.name());
		}
	}
}
