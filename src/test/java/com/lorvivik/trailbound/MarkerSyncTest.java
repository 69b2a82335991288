/*
 * Checks that a painted marker and a cairn read the same on client and server and stay the same
 * after a reload. It also feeds MarkerEntity.loadWithComponents bad data to check how loading
 * repairs it.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import standin.Host;

/** The client holds the server's marker data and reload keeps it; MarkerEntity's loading rules. */
class MarkerSyncTest {
	@TempDir static Path world;
	static Host host;

	@BeforeAll static void boot() throws Exception { host = Host.start(Path.of("target/classes"), world, System.out); }

	@Test void clientMatchesServerAndReloadKeeps() {
		host.run("mode creative", "give trailbound:blaze_brush", "use", "click Red", "click Trail end", "click Apply", "setblock 2 64 0 minecraft:oak_log",
			"use 2 64 0 west", "give trailbound:cairn_builder", "slot 1", "offhand minecraft:stone", "use 0 63 2 up");
		String before = host.run("block 1 64 0", "block 0 64 2");
		var lines = before.lines().toList();
		// Each block command prints a server line and a client line, so two blocks give four
		// lines.
		assertEquals(4, lines.size());
		// Trail end in red stores colour 14 and pattern 4 in slot 10.
		assertTrue(lines.get(0).contains("14,-1],Patterns:[I;0,0,0,0,0,0,0,0,0,0,4,0]") && lines.get(2).contains("Material:\"minecraft:stone\""), before);
		for (int i = 0; i < 4; i += 2) assertEquals(lines.get(i).substring(8), lines.get(i + 1).substring(8));
		host.run("reload");
		assertEquals(before, host.run("block 1 64 0", "block 0 64 2"));
	}

	@Test void loadingSanitisesColorsPatternsAndMaterial() {
		var marker = new MarkerEntity(BlockPos.ZERO, Trailbound.CAIRN.get().defaultBlockState());
		var tag = new CompoundTag();
		tag.putIntArray("Colors", new int[] {16, -2, 0, 15});
		tag.putIntArray("Patterns", new int[] {-3, 7, 2});
		for (String id : new String[] {"minecraft:no_such_block", "Not An Id!"}) {
			tag.putString("Material", id);
			// The lookup is null; an unknown id and a malformed id must both fall back to
			// cobblestone.
			marker.loadWithComponents(tag, null);
			assertSame(Blocks.COBBLESTONE, marker.material.getBlock(), id);
		}
		// Colours outside 0..15 (16 and -2) become -1, and the short array is padded to twelve
		// with -1.
		assertArrayEquals(new int[] {-1, -1, 0, 15, -1, -1, -1, -1, -1, -1, -1, -1}, marker.colors);
		// Patterns are clamped, so -3 becomes 0 and 7 becomes 4, and padding is 0.
		assertArrayEquals(new int[] {0, 4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0}, marker.patterns);
	}
}
