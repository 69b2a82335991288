/*
 * Starting a host on an empty world writes serverconfig/trailbound-server.toml. The test reads
 * that file back and checks that each default key and one option comment appear in its text.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The first start writes the server config with its defaults and comments. */
class ServerConfigDefaultsTest {
	@Test
	void firstStartWritesTheDefaultsWithComments(@TempDir Path world) throws Exception {
		Host.start(Path.of("target/classes"), world, System.out);
		String written = Files.readString(world.resolve("serverconfig/trailbound-server.toml"));
		// The whole file is the failure message, so a missing line shows what was written instead.
		for (String line : new String[] {"freeSurvivalWork = false", "consumeDye = true", "additionalClearableBlocks = []",
				"protectedBlocks = []", "# Require and consume one matching dye per blaze in survival."})
			assertTrue(written.contains(line), written);
	}
}
