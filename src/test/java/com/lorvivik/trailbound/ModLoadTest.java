/*
 * Starts the host with the mod and checks the creative tab's header and the ids, order and names
 * of its entries.
 */
package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The mod loads in the host and its creative tab lists the entries in the code's order. */
class ModLoadTest {
	@Test
	void tabListsToolsSignsAndOneWaypostPerWood(@TempDir Path world) throws Exception {
		Host host = Host.start(Path.of("target/classes"), world, System.out);
		List<String> lines = host.run("tab").lines().toList();
		assertEquals("[tab] Trailbound", lines.getFirst());
		List<String> expected = new ArrayList<>(List.of("blaze_brush", "cairn_builder", "scraper", "trail_rake"));
		for (String name : Trailbound.SIGN_NAMES) expected.add("recreation_sign_" + name);
		expected.addAll(List.of("trail_sign", "waypost", "waypost", "waypost"));
		// The second space-separated word is the item id; the namespace is dropped before
		// comparing.
		assertEquals(expected, lines.stream().skip(1).map(l -> l.split(" ")[1].replace("trailbound:", "")).toList());
		assertEquals("[tab] trailbound:recreation_sign_no_camping \"No Camping Sign\"", lines.get(15));
		// The three wayposts share one id and differ only in their wood, which shows in their
		// names.
		assertEquals(List.of("[tab] trailbound:waypost \"Oak Planks Waypost\"", "[tab] trailbound:waypost \"Birch Planks Waypost\"",
			"[tab] trailbound:waypost \"Spruce Planks Waypost\""), lines.subList(lines.size() - 3, lines.size()));
	}
}
