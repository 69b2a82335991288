/*
 * Places a trail sign as the owner, edits its name, colour and arrow through the screen, then
 * checks the saved block data and the rendered strip, text and arrow. A blank name saves as the
 * default "Trail". Spectator mode opens the same screen read only with Save inactive.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The placer owns the trail sign and edits it on its screen; the renderer draws strip, fitted name and arrow. */
class TrailSignJobTest {
	@Test
	void placeEditRenderAndReadOnly(@TempDir Path world) throws Exception {
		Host host = Host.start(Path.of("target/classes"), world, System.out);
		host.run("setblock 2 64 6 minecraft:oak_log");
		host.run("give trailbound:trail_sign");
		// The sign goes against the west face of the log, at x 1.
		host.run("use 2 64 6 west");
		assertTrue(host.run("screen").startsWith("[screen] Trail Sign\n0 edit \"Trail\" active"));
		host.run("type 0 Ridge Loop");
		host.run("click yellow");
		assertTrue(host.run("click No arrow").contains("[click] No arrow"));
		host.run("click Save");
		// The saved data records the placing player as Owner alongside the chosen name, colour and
		// arrow.
		assertTrue(host.run("block 1 64 6").contains("[client] {Name:\"trailbound:trail_sign\",Properties:{facing:\"west\",post_mounted:\"false\","
			+ "roll:\"0\"}} {Owner:[I;1668129235,1585462016,-1428095784,859804212],TrailArrow:1,TrailColor:4,TrailName:\"Ridge Loop\"}"));
		String render = host.run("render 1 64 6");
		// The strip is a single flat quad on the west-facing plane at x 0.935.
		assertTrue(render.contains("4 vertices, x 0.935..0.935 y 0.781..0.859 z 0.078..0.922, colours #FFFED83D"), render);
		// The name wraps to two lines, and the arrow is drawn as "<".
		assertTrue(render.contains("text \"Ridge\" at") && render.contains("text \"Loop\" at") && render.contains("text \"<\" at"), render);

		host.run("use 1 64 6 west");
		// A name made only of spaces saves as the default "Trail".
		host.run("type 0    ");
		host.run("click Save");
		assertTrue(host.run("block 1 64 6").contains("TrailColor:4,TrailName:\"Trail\"}"));
		// In spectator mode the screen is read only and Save is inactive.
		host.run("mode spectator");
		host.run("use 1 64 6 west");
		String screen = host.run("screen");
		assertTrue(screen.startsWith("[screen] Trail Sign (read only)\n0 edit \"Trail\" read-only") && screen.contains("\"Save\" inactive"), screen);
	}
}
