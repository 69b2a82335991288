package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The world's server config acts through the jobs; an entry without a namespace is dropped. */
class ServerConfigTest {
	@Test
	void valuesFromTheWorldsConfigFileActThroughTheJobs(@TempDir Path world) throws Exception {
		Path file = world.resolve("serverconfig/trailbound-server.toml");
		Files.createDirectories(file.getParent());
		Files.writeString(file, """
			[trails]
			freeSurvivalWork = true
			[blazes]
			consumeDye = false
			[vegetation]
			additionalClearableBlocks = ["minecraft:snow", "snow"]
			protectedBlocks = ["minecraft:poppy"]
			""");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Host host = Host.start(Path.of("target/classes"), world, new PrintStream(out, true));
		assertTrue(out.toString().contains("dropped invalid entry snow"), out.toString());
		// Survival, no dye: the blaze is painted.
		host.run("setblock 2 64 0 minecraft:oak_log", "give trailbound:blaze_brush", "use", "click Red", "click Apply", "use 2 64 0 west");
		String painted = host.run("block 1 64 0");
		assertTrue(painted.contains("Colors:[I;-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,14,-1]"), painted);
		// No work and no emeralds: the rake starts and lays a trail that clears the snow and leaves the poppy.
		host.run("give trailbound:trail_rake", "slot 1", "setblock 4 64 4 minecraft:snow", "setblock 5 64 4 minecraft:poppy",
			"sneak on", "use", "sneak off");
		String walked = host.run("walk 8.5 4.5");
		assertTrue(walked.contains("[actionbar] Trail Rake: Make trail | Free work"), walked);
		String blocks = host.run("block 4 64 4", "block 5 64 4", "block 4 63 4");
		assertTrue(blocks.contains("[server] {Name:\"minecraft:air\"}\n") && blocks.contains("[server] {Name:\"minecraft:poppy\"}\n")
			&& blocks.contains("[server] {Name:\"trailbound:"), blocks);
	}
}
