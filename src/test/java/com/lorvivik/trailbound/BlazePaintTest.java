/*
 * Paints blazes on a log with the brush and reads back the twelve colour slots of the marker block
 * in front of it. The checks cover dye cost, how many marks a marker takes, the refusals in
 * TrailTool.useOn, and clean-up when a support goes. All tests share one host and world, so a
 * choice applied in one test stays on the brush for the next unless that test chooses again.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Game;
import standin.Host;

/** Painting blazes; the refusals of TrailTool.useOn and a blaze losing its support. */
class BlazePaintTest {
	@TempDir static Path world;
	static Host host;

	@BeforeAll static void boot() throws Exception {
		host = Host.start(Path.of("target/classes"), world, System.out);
		host.run("give trailbound:blaze_brush");
	}

	/**
	 * An empty use opens the screen; the colour and pattern are clicked, then Apply stores them.
	 * The output of the run is returned.
	 */
	static String choose(String color, String pattern) { return host.run("use", "click " + color, "click " + pattern, "click Apply"); }

	static String colors(int x, int y, int z) {
		String s = host.run("block " + x + " " + y + " " + z);
		int i = s.indexOf("Colors:");
		// The offset of 10 skips "Colors:" (7 characters) and "[I;" (3), so the result is the
		// comma list up to the closing bracket. A block dump without that key gives "none".
		return i < 0 ? "none" : s.substring(i + 10, s.indexOf(']', i));
	}

	@Test void paintsLanesPaysDyeAndRenders() {
		host.run("mode survival", "setblock 2 64 0 minecraft:oak_log", "give minecraft:red_dye 2", "give minecraft:blue_dye", "give minecraft:green_dye");
		choose("Red", "Turn left");
		// Using the log's west face at x 2 paints the marker at x 1; the sound line shows the
		// paint went through.
		assertTrue(host.run("use 2 64 0 west").contains("[sound]"));
		// Each slot is -1 when empty. Turn left in red fills slot 10 with 14.
		assertEquals("-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,14,-1", colors(1, 64, 0));
		choose("Blue", "Continue");
		host.run("use 2 64 0 west");
		// Continue in blue adds 11 in slot 11.
		assertEquals("-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,14,11", colors(1, 64, 0));
		choose("Green", "Continue");
		host.run("use 2 64 0 west");
		choose("Red", "Turn left");
		host.run("use 2 64 0 west");
		// The green Continue and the second red Turn left are refused: the slots are unchanged,
		// and the inventory check below shows neither took dye.
		assertEquals("-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,14,11", colors(1, 64, 0));
		// Using the top of 0 63 0 makes no marker at 0 64 0.
		host.run("use 0 63 0 up");
		assertEquals("none", colors(0, 64, 0));
		String inv = host.run("inv");
		// One red and one green are left and blue is gone, so only the first two paints took dye.
		assertTrue(inv.contains(" 1 minecraft:red_dye") && inv.contains(" 1 minecraft:green_dye") && !inv.contains("blue_dye"), inv);
		choose("Black", "Continue");
		// With no black dye in survival, no marker is made at 1 64 3.
		host.run("setblock 2 64 3 minecraft:oak_log", "use 2 64 3 west");
		assertEquals("none", colors(1, 64, 3));
		// Turn left has two marks, Continue one: three quads in the two lane colours.
		String render = host.run("render 1 64 0");
		// Twelve vertices are three quads of four each, and the two hex strings are the two lane
		// colours as the renderer prints them.
		assertTrue(render.contains("12 vertices") && render.contains("#FFB02E26 #FF3C44AA"), render);
	}

	@Test void useOnRefusals() {
		// With short grass in the spot in front of the log, no marker is made there.
		host.run("mode creative", "setblock 2 64 6 minecraft:oak_log", "setblock 1 64 6 minecraft:short_grass", "use 2 64 6 west");
		assertEquals("none", colors(1, 64, 6));
		choose("Purple", "Continue");
		// With mayBuild false, useOn is called directly and must return FAIL and leave no marker.
		Game.serverPlayer.getAbilities().mayBuild = false;
		var hit = new BlockHitResult(new Vec3(2, 64.5, 8.5), Direction.WEST, new BlockPos(2, 64, 8), false);
		host.run("setblock 2 64 8 minecraft:oak_log");
		assertEquals(InteractionResult.FAIL, Trailbound.BRUSH.get().useOn(new UseOnContext(Game.serverPlayer, InteractionHand.MAIN_HAND, hit)));
		assertEquals("none", colors(1, 64, 8));
		// Building is restored so the host use below can paint.
		Game.serverPlayer.getAbilities().mayBuild = true;
		// Creative paints without any dye.
		host.run("use 2 64 8 west");
		// Purple is 10, placed in slot 10.
		assertEquals("-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,10,-1", colors(1, 64, 8));
	}

	@Test void lostSupportClearsThatSide() {
		choose("White", "Continue");
		// White Continue on the log's west face fills slot 10 with 0. Using the south face of the
		// stone at 1 64 9 fills slot 4 of the same marker at 1 64 10.
		host.run("mode creative", "setblock 2 64 10 minecraft:oak_log", "setblock 1 64 9 minecraft:stone", "use 2 64 10 west", "use 1 64 9 south");
		choose("Red", "Continue");
		// Red Continue then adds 14 in slot 11.
		host.run("use 2 64 10 west");
		assertEquals("-1,-1,-1,-1,0,-1,-1,-1,-1,-1,0,14", colors(1, 64, 10));
		host.run("setblock 2 64 10 minecraft:air");
		// Removing the log clears its slots 10 and 11 but keeps the stone's slot 4.
		assertEquals("-1,-1,-1,-1,0,-1,-1,-1,-1,-1,-1,-1", colors(1, 64, 10));
		host.run("setblock 1 64 9 minecraft:air");
		// With its last support gone the marker is removed.
		assertEquals("none", colors(1, 64, 10));
	}
}
