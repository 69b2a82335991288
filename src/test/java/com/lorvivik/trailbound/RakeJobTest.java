/*
 * Runs one rake job end to end through host commands. The steps are the menu, loading emeralds as
 * work, settings, a walking session, stop, undo, and finally the tooltip. Each step depends on the
 * state the one before it left.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The rake's menu loads work and stores settings; a sneak-use session paints while walking, charges work, stops and undoes. */
class RakeJobTest {
	@Test
	void menuLoadsWorkAndASessionPaintsChargesAndUndoes(@TempDir Path world) throws Exception {
		Host host = Host.start(Path.of("target/classes"), world, System.out);
		host.run("give trailbound:trail_rake");
		host.run("use");
		// With no emeralds the Start button is inactive.
		assertTrue(host.run("screen").contains("\"Start\" inactive"));
		host.run("give minecraft:emerald 9");
		host.run("use");
		host.run("click Load 8");
		assertTrue(host.run("screen").contains("\"Start\" active"));
		host.run("click Load 1");
		host.run("click 4");
		host.run("click Done");
		String inv = host.run("inv");
		// Load 8 and Load 1 spend all nine emeralds: 9 × 128 gives 1152 work. Clicking 4 stored
		// width 4.
		assertTrue(inv.contains("RakeWidth:4") && inv.contains("RakeWork:1152") && !inv.contains("emerald"), inv);
		host.run("sneak on");
		assertTrue(host.run("use").contains("[chat] Trail Rake: Make trail. Hold it while walking."));
		host.run("sneak off");
		// Walking while holding the rake paints the ground; the block at 4 63 2 becomes a
		// trailbound block.
		assertTrue(host.run("walk 8.5 4.5").contains("[actionbar] Trail Rake: Make trail | "));
		assertTrue(host.run("block 4 63 2").startsWith("[server] {Name:\"trailbound:"));
		// The balance dropped below 1152, so the painting charged work.
		assertTrue(!host.run("inv").contains("RakeWork:1152"));
		host.run("sneak on");
		assertTrue(host.run("use").contains("Trail operation stopped."));
		host.run("sneak off");
		host.run("/trailbound rake undo");
		assertTrue(host.run("tick 5").contains("Undo finished."));
		// Undo puts the grass back at the painted spot.
		assertTrue(host.run("block 4 63 2").startsWith("[server] {Name:\"minecraft:grass_block\""));
		String hover = host.run("hover");
		assertTrue(hover.contains("Make trail | Width 4 | Density 5") && hover.contains("Work: ")
			&& hover.contains("Sneak-use: start / stop.") && hover.contains("1 emerald = 64 points."), hover);
	}
}
