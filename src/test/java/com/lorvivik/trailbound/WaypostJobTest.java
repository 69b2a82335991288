/*
 * Crafts a spruce waypost, places it, edits a board's name and direction, and toggles glow with
 * ink. It then checks the render and picks the block, carrying its data to a second placement. The
 * recipe accepts only three planks of one wood plus two sticks. Each board direction is stored
 * relative to the block's rotation. After the owner changes, the screen opens read only and ink is
 * neither applied nor used up.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Host;

/** Craft a spruce waypost, place it, edit its boards, ink it, render it, pick it and place it back. */
class WaypostJobTest {
	@Test
	void craftPlaceEditGlowRenderPick(@TempDir Path world) throws Exception {
		Host host = Host.start(Path.of("target/classes"), world, System.out);
		assertTrue(host.run("craft minecraft:spruce_planks minecraft:spruce_planks minecraft:spruce_planks minecraft:stick minecraft:stick - - - -")
			.contains("[craft] 1 trailbound:waypost \"Spruce Planks Waypost\""));
		// Mixed woods give no result.
		assertTrue(host.run("craft minecraft:spruce_planks minecraft:oak_planks minecraft:spruce_planks minecraft:stick minecraft:stick - - - -").contains("no result"));
		// A single stick gives no result.
		assertTrue(host.run("craft minecraft:spruce_planks minecraft:spruce_planks minecraft:spruce_planks minecraft:stick - - - - -").contains("no result"));
		// The player faces yaw 90, which gives the placed post rotation 6.
		host.run("tp 0.5 64 0.5 90");
		host.run("use 0 63 2 up");
		String screen = host.run("screen");
		assertTrue(screen.contains("0 edit \"Trail\" active") && screen.contains("1 button \"W\" active"), screen);
		// Field 3 is board 2's name, and button 4 sets its direction.
		host.run("type 3 Lake");
		host.run("click 4");
		host.run("click Done");
		// Board 2 now points NE (world 1), stored as 1 - 6 = 3 relative to rotation 6.
		String block = host.run("block 0 64 2");
		assertTrue(block.contains("rotation:\"6\"") && block.contains("{Color:0,Direction:0,Name:\"Trail\"},{Color:0,Direction:3,Name:\"Lake\"}")
			&& block.contains("minecraft:spruce_planks") && block.contains("Owner"), block);
		String render = host.run("render 0 64 2");
		assertTrue(render.contains("96 vertices"), render);
		// Each board name is drawn twice.
		assertEquals(2, render.split("text \"Lake\"").length - 1);
		assertEquals(2, render.split("text \"Trail\"").length - 1);
		host.run("give minecraft:glow_ink_sac");
		host.run("use 0 64 2 north");
		assertTrue(host.run("block 0 64 2").contains("Glowing:1b"));
		// The empty inventory shows that the glow ink sac was used up.
		assertTrue(host.run("inv").isBlank());
		host.run("give minecraft:ink_sac");
		host.run("use 0 64 2 north");
		assertTrue(host.run("block 0 64 2").contains("Glowing:0b"));
		// Picking gives an item that keeps the wood, the boards and the rotation. The placement at
		// 3 63 3 facing yaw 0 still saves rotation 6.
		host.run("pick 0 64 2");
		assertTrue(host.run("hover").contains("[hover] Spruce Planks Waypost"));
		assertTrue(host.run("model hand").contains("sprites [minecraft:block/spruce_planks]"));
		host.run("tp 0.5 64 0.5 0");
		host.run("use 3 63 3 up");
		host.run("esc");
		String placed = host.run("block 3 64 3");
		assertTrue(placed.contains("rotation:\"6\"") && placed.contains("Direction:3,Name:\"Lake\"") && placed.contains("spruce_planks"), placed);
		// Another owner: the screen opens read only and ink changes nothing.
		((WaypostEntity) Game.serverLevel.getBlockEntity(new BlockPos(3, 64, 3))).owner = UUID.randomUUID();
		host.run("use 3 64 3 north");
		String view = host.run("screen");
		assertTrue(view.contains("Waypost (read only)") && view.contains("0 edit \"Trail\" read-only") && view.contains("Done\" inactive"), view);
		host.run("esc");
		host.run("give minecraft:glow_ink_sac");
		host.run("use 3 64 3 north");
		// The glow stays off and the sac is kept, so the ink was refused for a player who is not
		// the owner.
		assertTrue(host.run("block 3 64 3").contains("Glowing:0b"));
		assertTrue(host.run("inv").contains("glow_ink_sac"));
	}
}
