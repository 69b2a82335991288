/*
 * Checks that the scraper takes blazes off a block one lane per use and knocks down a cairn, and
 * that a cancelled BreakEvent leaves both in place with nothing dropped. One host is booted for
 * the whole class, so the world, the inventory slots and the cancel flag are shared by both tests.
 * Each test marks its own x column through markers, so the two tests do not touch each other's
 * blocks.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import standin.Host;

/** Scraping blazes lane by lane and cairns; a cancelled BreakEvent stops it. */
class ScraperTest {
	@TempDir static Path world;
	static Host host;
	/**
	 * The BreakEvent listener reads this flag on every break, so a test sets it only around the
	 * commands it wants blocked.
	 */
	static boolean cancel;

	@BeforeAll static void boot() throws Exception {
		host = Host.start(Path.of("target/classes"), world, System.out);
		NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, e -> e.setCanceled(cancel));
		// The items land in slots 0, 1 and 2 in the order they are given, which markers relies on.
		// The offhand cobblestone is the cairn material that the later drop and Material checks
		// expect.
		host.run("mode creative", "give trailbound:blaze_brush", "give trailbound:cairn_builder", "give trailbound:scraper", "offhand minecraft:cobblestone");
	}

	/** A red and a blue lane on the east side of x-1, and a cairn at z+2, then the scraper in hand. */
	static void markers(int x, int z) {
		// The brush is used twice on the same west face, once per colour, which gives the two
		// lanes. The cairn builder clicks the top of the block at y 63, so the cairn stands at y
		// 64.
		host.run("slot 0", "setblock " + x + " 64 " + z + " minecraft:oak_log", "use", "click Red", "click Apply", "use " + x + " 64 " + z + " west",
			"use", "click Blue", "click Apply", "use " + x + " 64 " + z + " west", "slot 1", "use " + x + " 63 " + (z + 2) + " up", "slot 2");
	}

	static String block(int x, int y, int z) { return host.run("block " + x + " " + y + " " + z); }

	@Test void scrapesOuterLaneThenInnerThenCairn() {
		markers(2, 0);
		host.run("use 1 64 0 west");
		// After one use only the last colour entry is cleared and the one before it remains. The
		// second use on the same face leaves air.
		assertTrue(block(1, 64, 0).contains("Colors:[I;-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,14,-1]"));
		host.run("use 1 64 0 west");
		assertTrue(block(1, 64, 0).contains("[server] {Name:\"minecraft:air\"}"));
		assertTrue(host.run("use 2 64 2 up").contains("[drop] 1 minecraft:cobblestone at 2 64 2"));
		assertTrue(block(2, 64, 2).contains("[server] {Name:\"minecraft:air\"}"));
	}

	@Test void cancelledBreakStopsScraping() {
		markers(6, 0);
		// The flag is reset before the asserts, so a failed check cannot leave breaks cancelled
		// for the other test.
		cancel = true;
		String out = host.run("use 5 64 0 west", "use 6 64 2 up");
		cancel = false;
		assertFalse(out.contains("[drop]"));
		// Both colour entries are still present, so the cancelled break stopped the first lane as
		// well.
		assertTrue(block(5, 64, 0).contains("Colors:[I;-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,14,11]"));
		assertTrue(block(6, 64, 2).contains("Material:\"minecraft:cobblestone\""));
	}
}
