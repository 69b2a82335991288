package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import standin.Host;

/** J15: the server config file's values reach TrailConfig; an entry without a namespace is dropped. */
class ServerConfigTest {
	@Test
	void valuesFromTheWorldsConfigFileApply(@TempDir Path world) throws Exception {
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
		Host.start(Path.of("target/classes"), world, new PrintStream(out, true));
		assertTrue(out.toString().contains("dropped invalid entry snow"), out.toString());
		assertTrue(TrailConfig.freeSurvivalWork());
		assertFalse(TrailConfig.consumeDye());
		assertTrue(TrailConfig.additionalClearableBlock(ResourceLocation.parse("minecraft:snow")));
		assertFalse(TrailConfig.additionalClearableBlock(ResourceLocation.parse("minecraft:snow_block")));
		assertTrue(TrailConfig.protectedBlock(ResourceLocation.parse("minecraft:poppy")));
	}
}
