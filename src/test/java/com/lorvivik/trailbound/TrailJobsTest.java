/*
 * Drives trail building, radius cleanup, the walking eraser and trail blocks through console
 * commands on one shared host. Each test lays its trails on its own z row (0, 20, -20, 40 and 50),
 * so they do not overlap. The trail helper returns the stop count, which the clear and erase tests
 * expect back as their restore totals.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import standin.Game;
import standin.Host;

/** Trail building, cleanup, the walking eraser and trail blocks through the console. */
class TrailJobsTest {
	@TempDir static Path world;
	static Host host;
	/**
	 * This is the exact server line for untouched grass. Checks use startsWith on it to show that
	 * a block was restored.
	 */
	static final String GRASS = "[server] {Name:\"minecraft:grass_block\",Properties:{snowy:\"false\"}}\n";
	/**
	 * The ground a trail block keeps in its block entity: Base is grass and Soil is dirt.
	 */
	static final String GROUND = "{Ground:{Base:{Name:\"minecraft:grass_block\",Properties:{snowy:\"false\"}},Soil:{Name:\"minecraft:dirt\"}}}";

	@BeforeAll static void boot() throws Exception { host = Host.start(Path.of("target/classes"), world, System.out); }

	/** A width-3 trail along z + 0.5 from x 0.5 to toX; returns the stop message's count. */
	static int trail(int z, double toX) {
		// With no arguments, the trail start uses the default width and density.
		host.run("tp 0.5 64 " + (z + 0.5), "/trailbound trail start");
		host.run("walk " + toX + " " + (z + 0.5));
		// The count is captured from "stopped. N changes" in the stop reply.
		Matcher m = Pattern.compile("stopped\\. (\\d+) changes").matcher(host.run("/trailbound trail stop"));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test void sessionPaintsClearsPlantsAndUndoes() {
		host.run("setblock 4 64 0 minecraft:short_grass", "setblock 6 64 1 minecraft:poppy",
			"setblock 8 64 0 minecraft:tall_grass[half=lower]", "setblock 8 65 0 minecraft:tall_grass[half=upper]", "tp 0.5 64 0.5");
		assertTrue(host.run("/trailbound trail start 3 5").contains("[chat] Trail building started (width 3, density 5/10)."));
		host.run("walk 12.5 0.5");
		assertTrue(host.run("block 4 63 0").contains("[client] {Name:\"trailbound:worn_dirt_trail\"} " + GROUND));
		assertTrue(host.run("block 4 63 2").contains("trodden_trail") && host.run("block 4 63 3").contains("grassy_trail"));
		// Each block prints a server line and a client line. Four cleared blocks therefore give
		// eight air matches, which split into nine pieces.
		assertEquals(9, host.run("block 4 64 0", "block 6 64 1", "block 8 64 0", "block 8 65 0").split("minecraft:air").length);
		assertTrue(host.run("/trailbound trail density 8").contains("Trail density: 8/10"));
		// Changing the density mid-walk does not end the session. The stop total of 99 covers the
		// whole walk.
		assertTrue(host.run("/trailbound trail stop").contains("Trail operation stopped. 99 changes;"));
		assertTrue(host.run("/trailbound trail density").contains("No active trail."));
		assertTrue(host.run("/trailbound trail undo", "tick 5").contains("[chat] Undo finished."));
		String back = host.run("block 4 63 0", "block 4 64 0", "block 6 64 1", "block 8 64 0", "block 8 65 0");
		assertTrue(back.startsWith(GRASS) && back.contains("short_grass") && back.contains("poppy")
			&& back.contains("half:\"lower\"") && back.contains("half:\"upper\""), back);
		// The width argument is bounded at 9.
		assertTrue(host.run("/trailbound trail start 12").contains("[error] Integer must not be more than 9"));
		// At op level 0 the command is refused. Level 4 is restored on the next line.
		assertTrue(host.run("op 0", "/trailbound trail start").contains("[error]"));
		// Logging out mid-walk ends the session. The later walk to 12.5 therefore paints nothing,
		// and x 11 stays grass after the undo.
		host.run("op 4", "tp 0.5 64 0.5", "/trailbound trail start", "walk 4.5 0.5", "logout");
		assertTrue(host.run("/trailbound trail density").contains("No active trail."));
		host.run("walk 12.5 0.5", "/trailbound trail undo", "tick 5");
		assertTrue(host.run("block 4 63 0").startsWith(GRASS) && host.run("block 11 63 0").startsWith(GRASS));
		host.run("/trailbound trail start", "stop");
		// After the last start and stop, no session remains in the static map.
		assertTrue(TrailBuilder.sessions.isEmpty());
	}

	@Test void clearRestoresGroundInRadiusAndUndoes() {
		int made = trail(20, 8.5);
		assertTrue(host.run("/trailbound trail clear 16").contains("Restoring original ground under trails within 16"));
		// Cleanup runs over several ticks. The restore total matches the trail's own change count.
		assertTrue(host.run("tick 9").contains("Trail cleanup finished: " + made + " blocks restored to their original ground."));
		assertTrue(host.run("block 4 63 20").startsWith(GRASS));
		host.run("/trailbound trail undo", "tick 5");
		assertTrue(host.run("block 4 63 20").contains("worn_dirt_trail\"} " + GROUND));
	}

	@Test void eraserRestoresAlongTheWalkAndUndoes() {
		int made = trail(-20, 8.5);
		host.run("tp 0.5 64 -19.5");
		// The eraser width 5 is wider than the trail width 3. Its stop count equals the trail's
		// count, and it restores rows on both sides of the centre.
		assertTrue(host.run("/trailbound trail erase 5").contains("Walking trail eraser started (width 5)."));
		host.run("walk 8.5 -19.5");
		assertTrue(host.run("/trailbound trail stop").contains("stopped. " + made + " changes;"));
		assertTrue(host.run("block 4 63 -20").startsWith(GRASS) && host.run("block 4 63 -18").startsWith(GRASS));
		host.run("/trailbound trail undo", "tick 5");
		assertTrue(host.run("block 4 63 -20").contains("worn_dirt_trail\"} " + GROUND));
	}

	@Test void trailBlockDropsPicksPersistsAndModelsItsGround() {
		trail(40, 6.5);
		String model = host.run("model 3 63 40");
		assertTrue(model.contains("TrailSurfaceModel") && model.contains("sprites [minecraft:block/dirt, minecraft:block/grass_block]")
			&& model.contains("  tint 0 -> #91BD59"), model);
		host.run("reload");
		assertTrue(host.run("block 3 63 40").contains("[client] {Name:\"trailbound:worn_dirt_trail\"} " + GROUND));
		// Breaking the block drops the stored soil (dirt). Picking it gives the stored base (grass
		// block).
		assertTrue(host.run("break 3 63 40").contains("[give] 1 minecraft:dirt"));
		assertTrue(host.run("pick 4 63 40").contains("[pick] minecraft:grass_block"));
		// A tinted soil shows the soil tint offset.
		((TrailGroundEntity) Game.serverLevel.getBlockEntity(new BlockPos(4, 63, 40))).setGround(new TrailGroundEntity.Ground(
			Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()));
		assertTrue(host.run("model 4 63 40").contains("  tint 1024 -> #91BD59"));
		host.run("fill -4 63 48 10 63 52 minecraft:sand");
		trail(50, 6.5);
		// On sand, both the base and the soil are stored as sand.
		assertTrue(host.run("block 3 63 50").contains("{Ground:{Base:{Name:\"minecraft:sand\"},Soil:{Name:\"minecraft:sand\"}}}"));
	}
}
