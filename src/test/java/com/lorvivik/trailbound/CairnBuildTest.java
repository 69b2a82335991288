/*
 * Builds cairns with the cairn builder in survival and creative. The checks cover the stored
 * material, what is taken from the offhand, the rendered vertex count, and the drop when the block
 * below is removed.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Building cairns; a creative cairn still needs its offhand block. */
class CairnBuildTest {
	@TempDir static Path world;
	static Host host;

	@BeforeAll static void boot() throws Exception {
		host = Host.start(Path.of("target/classes"), world, System.out);
		host.run("give trailbound:cairn_builder");
	}

	@Test void buildsPaysRendersAndFalls() {
		host.run("mode survival", "offhand minecraft:cobblestone 2", "use 0 63 2 up");
		// Two cobblestone in the offhand and a use on the top of 0 63 2 make a cairn at 0 64 2
		// with cobblestone as its material and all twelve colour slots empty.
		assertTrue(host.run("block 0 64 2").contains("[client] {Name:\"trailbound:cairn\"} {Colors:[I;-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1],Material:\"minecraft:cobblestone\""));
		// Slot 40 is the offhand; one of the two cobblestone was spent.
		assertTrue(host.run("inv").contains("[inv] 40 1 minecraft:cobblestone"));
		host.run("offhand minecraft:dirt 1", "use 0 63 4 up");
		// Dirt in the offhand builds nothing.
		assertTrue(host.run("block 0 64 4").contains("minecraft:air"));
		// Twelve boxes of six faces in the block atlas.
		assertTrue(host.run("render 0 64 2").contains("[minecraft:textures/atlas/blocks.png]: 288 vertices"));
		// Removing the supporting block drops one cobblestone at the cairn and leaves air.
		assertTrue(host.run("setblock 0 63 2 minecraft:air").contains("[drop] 1 minecraft:cobblestone at 0 64 2"));
		assertTrue(host.run("block 0 64 2").contains("[server] {Name:\"minecraft:air\"}"));
	}

	@Test void creativeCairnNeedsOffhandStone() {
		host.run("mode creative", "offhand minecraft:air", "use 3 63 2 up");
		// An empty offhand builds nothing even in creative.
		assertTrue(host.run("block 3 64 2").contains("minecraft:air"));
		host.run("offhand minecraft:stone 1", "use 3 63 2 up");
		assertTrue(host.run("block 3 64 2").contains("Material:\"minecraft:stone\""));
		// Creative builds without spending the stone, so the count stays at 1.
		assertTrue(host.run("inv").contains("[inv] 40 1 minecraft:stone"));
	}
}
