package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Host;

/** The rules trail signs rest on: cleaning names, valid actions, who may edit, and fitting the name on the sign. */
class TrailSignRulesTest {
	@TempDir
	static Path world;
	static Host host;

	@BeforeAll
	static void boot() throws Exception {
		host = Host.start(Path.of("target/classes"), world, System.out);
	}

	@Test
	void cleanDropsControlsAndSectionSignsKeepsPairsAndCuts() {
		assertEquals("abc", TrailPackets.clean("\u0007a\u00a7b\nc\u009f", 3));
		assertEquals("ab", TrailPackets.clean(" ab cd", 4));
		assertEquals("ab", TrailPackets.clean("ab\uD83D\uDE00", 3));
		assertEquals("ab\uD83D\uDE00", TrailPackets.clean("ab\uD83D\uDE00c", 4));
	}

	@Test
	void actionValid() {
		assertTrue(new TrailPackets.Action(BlockPos.ZERO, "", 15, 3).valid());
		for (int[] bad : new int[][] {{-1, 0}, {16, 0}, {0, -1}, {0, 4}})
			assertFalse(new TrailPackets.Action(BlockPos.ZERO, "", bad[0], bad[1]).valid());
	}

	static TrailSignEntity sign(int x, int z) {
		host.run("setblock " + x + " 64 " + z + " trailbound:trail_sign");
		return (TrailSignEntity) Game.serverLevel.getBlockEntity(new BlockPos(x, 64, z));
	}

	@Test
	void onlyTheNearOwnerInALoadedChunkEdits() {
		TrailSignEntity far = sign(300, 0), mine = sign(2, 20);
		far.owner = Game.serverPlayer.getUUID();
		host.run("tp 300.5 64 0.5");
		PacketDistributor.sendToServer(new TrailPackets.Action(far.getBlockPos(), "Far", 1, 1));
		assertEquals("Trail", far.name);
		mine.owner = UUID.randomUUID();
		host.run("tp 2.5 64 16.5");
		PacketDistributor.sendToServer(new TrailPackets.Action(mine.getBlockPos(), "Theirs", 1, 1));
		assertEquals("Trail", mine.name);
		mine.owner = Game.serverPlayer.getUUID();
		host.run("tp 2.5 64 11.5");
		PacketDistributor.sendToServer(new TrailPackets.Action(mine.getBlockPos(), "Away", 1, 1));
		assertEquals("Trail", mine.name);
		host.run("tp 2.5 64 13");
		PacketDistributor.sendToServer(new TrailPackets.Action(mine.getBlockPos(), " \u00a7lMine ", 2, 3));
		assertEquals(List.of("lMine", 2, 3), List.of(mine.name, mine.color, mine.arrow));
	}

	@Test
	void layoutShrinksLongNamesIntoTheSlot() {
		Font font = Minecraft.getInstance().font;
		for (String name : new String[] {"Hi", "Ridge Loop", "The very long winding ridge loop trail over the pass"}) {
			var layout = SignTextLayout.fit(3.5f, 104, 54, 3, 9, w -> font.split(Component.literal(name), w), font::width);
			List<FormattedCharSequence> lines = layout.lines();
			float scale = layout.scale();
			assertTrue(lines.size() <= 3 && (lines.size() * 9 + 2) * scale <= 54, name);
			for (FormattedCharSequence line : lines) assertTrue((font.width(line) + 2) * scale <= 104, name);
			if (name.equals("Hi")) assertEquals(3.5f, scale);
			if (name.equals("Ridge Loop")) assertEquals(2.7f, scale, 0.001f);
			if (name.length() > 40) assertTrue(scale < 1.2f && lines.size() > 1, name);
		}
		// More forced breaks than the slot's lines fit at no scale; the search still ends.
		var unfit = assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> SignTextLayout.fit(3.5f, 104, 54, 3, 9, w -> font.split(Component.literal("A\nB\nC\nD"), w), font::width));
		assertTrue(unfit.lines().size() == 4 && unfit.scale() > 0);
	}
}
