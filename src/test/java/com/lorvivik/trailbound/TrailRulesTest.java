/*
 * Unit-checks the rules under trail work. These cover band and density wear, the cleanup scan
 * order, the change limit, protected columns, ground kinds, clearable vegetation, blend masks and
 * quad cropping. The config is written before the host starts, so the clearable and protected
 * lists are in force. A shared BreakEvent listener refuses breaks at guarded. The static session
 * map is emptied after each test, so sessions from one test cannot tick into the next.
 */
package com.lorvivik.trailbound;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.LongStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import standin.Game;
import standin.Host;

/** The rules under trail building, clearing, cleanup, erasing and the rake. */
class TrailRulesTest {
	@TempDir static Path world;
	static Host host;
	static ServerPlayer player;
	/**
	 * Breaks at this position are cancelled. Null matches no position.
	 */
	static BlockPos guarded;

	@BeforeAll static void boot() throws Exception {
		Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("trailbound-server.toml"), "[vegetation]\nadditionalClearableBlocks = [\"minecraft:snow\", \"minecraft:wheat\", \"minecraft:oak_leaves\"]\n"
			+ "protectedBlocks = [\"minecraft:poppy\"]\n");
		host = Host.start(Path.of("target/classes"), world, System.out);
		player = Game.serverPlayer;
		NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent e) -> e.setCanceled(e.getPos().equals(guarded)));
	}

	@AfterEach void clear() { TrailBuilder.sessions.clear(); }

	static BlockState s(Block b) { return b.defaultBlockState(); }

	static BlockState lower() { return s(TALL_GRASS); }

	static BlockState upper() { return lower().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER); }

	@Test void bandsAndDensityWear() {
		// Seed 50: no jitter; seeds 0 and 100: -0.175 and +0.175.
		assertEquals(List.of(4, 3, 3, 2, 1, 0), Arrays.stream(new double[] {0.85, 0.86, 1.7, 2.4, 3.0, 3.01})
			.mapToObj(d -> TrailBuilder.band(d, 3, 50)).toList());
		assertEquals(List.of(4, 3), List.of(TrailBuilder.band(0.45, 1, 50), TrailBuilder.band(0.46, 1, 50)));
		// At 3.1, seed 0 lowers the distance under 3.0 and gives band 1. Seed 100 raises it and
		// gives band 0.
		assertEquals(List.of(1, 0), List.of(TrailBuilder.band(3.1, 3, 0), TrailBuilder.band(3.1, 3, 100)));
		// Band 0 or density 0 gives no wear. At position 7, density 7 raises band 3 to 4, and
		// density 10 raises band 1 to 2.
		assertEquals(List.of(0, 0, 3, 4, 4, 2), List.of(TrailBuilder.densityWear(0, 5, 7), TrailBuilder.densityWear(3, 0, 7),
			TrailBuilder.densityWear(3, 5, 7), TrailBuilder.densityWear(3, 7, 7), TrailBuilder.densityWear(4, 10, 7), TrailBuilder.densityWear(1, 10, 7)));
		// Density 3 keeps ~3 columns in 5, band 4 scaled to 2.4.
		assertEquals(600, LongStream.range(0, 1000).map(p -> TrailBuilder.densityWear(4, 3, p)).filter(w -> w == 2 || w == 3).count(), 60);
	}

	@Test void cleanupScanOrderAndSphere() {
		var scan = new TrailBuilder.CleanupScan(new BlockPos(10, 20, 30), 1);
		List<BlockPos> seen = new ArrayList<>();
		// The radius-1 scan visits the full 3×3×3 cube. X changes fastest, then z, then y: index 1
		// steps x, index 3 steps z, and index 9 steps y.
		scan.forEachRemaining(seen::add);
		assertEquals(27, seen.size());
		assertEquals(List.of(new BlockPos(9, 19, 29), new BlockPos(10, 19, 29), new BlockPos(9, 19, 30), new BlockPos(11, 19, 30),
			new BlockPos(9, 20, 29)), List.of(seen.get(0), seen.get(1), seen.get(3), seen.get(5), seen.get(9)));
		// contains is a sphere test, so only the centre and its six face neighbours (7 in all)
		// pass.
		assertEquals(7, seen.stream().filter(scan::contains).count());
	}

	@Test void theChangeLimitStopsASession() {
		host.run("tp 0.5 64 -40.5");
		TrailBuilder.Session s = new TrailBuilder.Session(player, 3, 5);
		// The session is filled to one short of LIMIT with dummy changes far from the walk. One
		// tick may add only one more before the stop, which leaves the size exactly LIMIT.
		for (int i = 1; i < TrailBuilder.LIMIT; i++) s.changes.put(new BlockPos(i, 0, 1000), new TrailBuilder.Change(null, null, null, null));
		TrailBuilder.sessions.put(player.getUUID(), s);
		assertTrue(host.run("tick").contains("Trail stopped at the 30,000-change limit."));
		assertEquals(TrailBuilder.LIMIT, s.changes.size());
	}

	@Test void protectedColumnAndLowerHalf() {
		for (int x : new int[] {20, 30}) for (String h : new String[] {" 64 -60 minecraft:tall_grass[half=lower]", " 65 -60 minecraft:tall_grass[half=upper]"})
			host.run("setblock " + x + h);
		// Guarding the upper half makes the whole column at x 20 stay as it was. The neighbour x
		// 21 is still changed.
		guarded = new BlockPos(20, 65, -60);
		TrailBuilder.Session s = new TrailBuilder.Session(player, 1, 5);
		TrailBuilder.paint(player, s, 20.5, -59.5);
		guarded = null;
		assertTrue(s.changes.containsKey(new BlockPos(21, 63, -60)));
		assertEquals(List.of(s(GRASS_BLOCK), lower(), upper()), List.of(state(20, 63), state(20, 64), state(20, 65)));
		TrailBuilder.Session t = new TrailBuilder.Session(player, 1, 5);
		TrailBuilder.paint(player, t, 30.5, -59.5);
		BlockPos low = new BlockPos(30, 64, -60);
		TrailBuilder.Change change = t.changes.get(low);
		// A lower half is restorable only while its upper spot is empty and the upper half's own
		// change is still recorded.
		assertTrue(TrailBuilder.restorable(player, t, low, change));
		host.run("setblock 30 65 -60 minecraft:stone");
		assertFalse(TrailBuilder.restorable(player, t, low, change));
		host.run("setblock 30 65 -60 minecraft:air");
		t.changes.remove(low.above());
		assertFalse(TrailBuilder.restorable(player, t, low, change));
	}

	@Test void materialNamesKindsAndSoils() {
		assertEquals(List.of(true, false, false), List.of("coarse_dirt", "dirt_path", "soul_sand").stream().map(TrailMaterials::namedGround).toList());
		assertEquals("[SAND, GRAVEL, GRASS, SOIL]", List.of("red_sand", "suspicious_gravel", "podzol", "coarse_dirt")
			.stream().map(TrailMaterials::namedKind).toList().toString());
		assertEquals(List.of(s(DIRT), s(DIRT), s(SAND)), List.of(TrailMaterials.matchingSoil(s(GRASS_BLOCK), s(STONE)),
			TrailMaterials.matchingSoil(s(PODZOL), s(STONE)), TrailMaterials.matchingSoil(s(SAND), s(DIRT))));
	}

	@Test void vegetationClearableAndColumns() {
		for (BlockState b : List.of(s(SHORT_GRASS), lower(), s(SNOW))) assertTrue(TrailVegetation.clearable(b));
		// The config lists wheat and leaves as clearable and poppy as protected.
		for (BlockState b : List.of(s(WHEAT), s(OAK_LEAVES), s(POPPY), s(OAK_LOG), s(STONE), s(AIR))) assertFalse(TrailVegetation.clearable(b), b + "");
		BlockPos ground = BlockPos.ZERO;
		// Both tall-grass halves are returned. The poppy above them is left out.
		assertEquals(List.of(ground.above(), ground.above(2)), TrailVegetation.column(stack(lower(), upper(), s(POPPY)), ground));
		// A lower half with no upper half, or an upper half over short grass, gives null.
		assertNull(TrailVegetation.column(stack(lower()), ground));
		assertNull(TrailVegetation.column(stack(s(SHORT_GRASS), upper()), ground));
		BlockState[] tower = new BlockState[33];
		Arrays.fill(tower, s(SHORT_GRASS));
		// Thirty-three plants give null, while thirty-two are accepted, so thirty-two is the
		// tallest column allowed.
		assertNull(TrailVegetation.column(stack(tower), ground));
		assertEquals(32, TrailVegetation.column(stack(Arrays.copyOf(tower, 32)), ground).size());
	}

	@Test void blendMasksAndQuadCrops() {
		int[] dirt = new int[9];
		Arrays.fill(dirt, 5);
		var full = new TrailBlend.Rect(0, 0, 16, 16, true);
		// A 3×3 grid that is all 5 packs into one full 16×16 rectangle.
		assertEquals(List.of(full), TrailBlend.rectangles(TrailBlend.mask(TrailBlend.pack(dirt, 3, 6))));
		// The grain repeats at offsets of 128 on each axis.
		assertEquals(TrailBlend.grain(4.2, 5.5), TrailBlend.grain(132.2, -122.5), 1e-9);
		// Cropping the top face to x 4..12 and z 8..16 maps the corners to 0.25..0.75 in x and
		// 0.5..1 in z. The UVs move with the corners. Shade 0.5 halves the white RGB but keeps
		// alpha.
		BakedQuad crop = TrailQuad.crop(quad(Direction.UP, 1, 0), new TrailBlend.Rect(4, 8, 8, 8, true), 1024, 0.5F);
		// Corners 0 and 2 as x, z, u, v; colour shaded but alpha.
		int[] v = crop.getVertices();
		float[] got = new float[8];
		// There are eight ints per vertex, and vertex 2 starts at index 16. Offsets 0, 2, 4 and 5
		// hold x, z, u and v.
		for (int i = 0; i < 8; i++) got[i] = Float.intBitsToFloat(v[i / 4 * 16 + new int[] {0, 2, 4, 5}[i % 4]]);
		assertArrayEquals(new float[] {0.25F, 0.5F, 0.5625F, 0.375F, 0.75F, 1, 0.6875F, 0.5F}, got, 1e-6F);
		// Index 19 is the colour of vertex 2.
		assertEquals(List.of(0xFF808080, 1024), List.of(v[19], crop.getTintIndex()));
		// An untinted quad keeps tint -1.
		assertEquals(-1, TrailQuad.crop(quad(Direction.UP, 1, -1), full, 1024, 1).getTintIndex());
		// A side face gives null.
		assertNull(TrailQuad.crop(quad(Direction.NORTH, 1, 0), full, 0, 1));
		// A top quad that is not flat (one corner at 0.9) gives null.
		assertNull(TrailQuad.crop(quad(Direction.UP, 0.9F, 0), full, 0, 1));
	}

	/** White, corners (0,0), (0,1), (1,1), (1,0) at y 1, the last at lastY. */
	static BakedQuad quad(Direction side, float lastY, int tint) {
		int[] v = new int[32];
		for (int i = 0; i < 4; i++) {
			float x = i / 2, z = i == 1 || i == 2 ? 1 : 0;
			float[] f = {x, i == 3 ? lastY : 1, z, 0, 0.5F + x / 4, 0.25F + z / 4};
			// Offset 3 is the colour, set to -1 (opaque white). The rest are float bits, and the
			// last two of the eight ints per vertex stay 0.
			for (int k = 0; k < 6; k++) v[i * 8 + k] = k == 3 ? -1 : Float.floatToRawIntBits(f[k]);
		}
		return new BakedQuad(v, tint, side, null, true, true);
	}

	static BlockGetter stack(BlockState... above) {
		return new BlockGetter() {
			@Override public BlockEntity getBlockEntity(BlockPos pos) { return null; }
			@Override public BlockState getBlockState(BlockPos pos) {
				// States are placed at y 1 up to the array length, so index 0 sits just above the
				// ground at y 0. Every other y reads as air.
				return pos.getY() >= 1 && pos.getY() <= above.length ? above[pos.getY() - 1] : s(AIR);
			}
		};
	}


	/**
	 * The protected-column test sets its blocks on row z -60.
	 */
	static BlockState state(int x, int y) { return Game.serverLevel.getBlockState(new BlockPos(x, y, -60)); }

}
