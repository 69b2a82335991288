package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Host;

/** The rules the waypost job rests on. */
class WaypostRulesTest {
	@TempDir
	static Path world;
	static Host host;

	@BeforeAll
	static void boot() throws Exception {
		host = Host.start(Path.of("target/classes"), world, System.out);
	}

	static BlockState material(Object... items) {
		return WaypostRecipe.material(CraftingInput.of(3, 3, Arrays.stream(items)
			.map(i -> i == null ? ItemStack.EMPTY : i instanceof Item item ? new ItemStack(item) : new ItemStack((Block) i)).toList()));
	}

	@Test
	void recipeNeedsThreeOfOneWoodAndTwoSticks() {
		Object p = Blocks.SPRUCE_PLANKS, s = Items.STICK;
		assertEquals(Blocks.SPRUCE_PLANKS.defaultBlockState(), material(s, null, p, null, p, s, null, p, null));
		assertNull(material(p, p, Blocks.BIRCH_PLANKS, s, s, null, null, null, null));
		assertNull(material(p, p, p, s, s, Items.INK_SAC, null, null, null));
		assertNull(material(p, p, p, s, s, s, null, null, null));
		assertNull(material(p, p, p, p, s, s, null, null, null));
		assertNull(material(p, p, s, s, null, null, null, null, null));
	}

	@Test
	void materialsExcludedOverIncludedAirAndBlockEntitiesRefused() {
		assertTrue(WaypostMaterials.accepts(Blocks.BIRCH_PLANKS.defaultBlockState()));
		assertFalse(WaypostMaterials.accepts(Blocks.STONE.defaultBlockState()));
		assertFalse(WaypostMaterials.accepts(new ItemStack(Items.STICK)));
		BuiltInRegistries.BLOCK.setTag(WaypostMaterials.INCLUDED, Set.of(Blocks.STONE, Blocks.AIR, Blocks.SHORT_GRASS, Trailbound.WAYPOST.get()));
		assertTrue(WaypostMaterials.accepts(Blocks.STONE.defaultBlockState()));
		assertFalse(WaypostMaterials.accepts(Blocks.AIR.defaultBlockState()));
		assertFalse(WaypostMaterials.accepts(Blocks.SHORT_GRASS.defaultBlockState()));
		assertFalse(WaypostMaterials.accepts(Trailbound.WAYPOST.get().defaultBlockState()));
		BuiltInRegistries.BLOCK.setTag(WaypostMaterials.EXCLUDED, Set.of(Blocks.STONE, Blocks.BIRCH_PLANKS));
		assertFalse(WaypostMaterials.accepts(Blocks.STONE.defaultBlockState()));
		assertFalse(WaypostMaterials.accepts(Blocks.BIRCH_PLANKS.defaultBlockState()));
		BuiltInRegistries.BLOCK.setTag(WaypostMaterials.INCLUDED, Set.of());
		BuiltInRegistries.BLOCK.setTag(WaypostMaterials.EXCLUDED, Set.of());
	}

	@Test
	void headingAndDirectionsUndoEachOther() {
		assertEquals(List.of(0, 5), List.of(WaypostData.heading(180), WaypostData.heading(400)));
		assertEquals(List.of(7, 3), List.of(WaypostData.worldDirection(1, 0, true), WaypostData.worldDirection(1, 2, false)));
		assertEquals(List.of(1, 1), List.of(WaypostData.storedDirection(7, 0, true), WaypostData.storedDirection(3, 2, false)));
	}

	@Test
	void rotateAndMirrorTurnTheBoardsWithTheState() {
		WaypostBlock block = Trailbound.WAYPOST.get();
		BlockState state = block.defaultBlockState().setValue(WaypostBlock.ROTATION, 1);
		assertEquals(3, block.rotate(state, Rotation.CLOCKWISE_90).getValue(WaypostBlock.ROTATION));
		assertEquals(7, block.rotate(state, Rotation.COUNTERCLOCKWISE_90).getValue(WaypostBlock.ROTATION));
		assertEquals(state, block.mirror(state, Mirror.NONE));
		for (Mirror mirror : new Mirror[] {Mirror.LEFT_RIGHT, Mirror.FRONT_BACK}) {
			BlockState mirrored = block.mirror(state, mirror);
			assertTrue(mirrored.getValue(WaypostBlock.MIRRORED));
			assertEquals(state, block.mirror(mirrored, mirror));
			// LEFT_RIGHT swaps north and south (d -> 4 - d), FRONT_BACK east and west (d -> -d).
			int axis = mirror == Mirror.LEFT_RIGHT ? 4 : 0;
			for (int d = 0; d < 8; d++)
				assertEquals(Math.floorMod(axis - WaypostData.worldDirection(d, 1, false), 8),
					WaypostData.worldDirection(d, mirrored.getValue(WaypostBlock.ROTATION), true));
		}
	}

	@Test
	void loadDefaultsAndCleaning() {
		var access = Game.serverLevel.registryAccess();
		assertEquals(WaypostData.fresh(0), WaypostData.load(new CompoundTag(), access));
		for (String id : new String[] {"minecraft:stone", "minecraft:nope"}) {
			CompoundTag tag = new CompoundTag(), wood = new CompoundTag();
			wood.putString("Name", id);
			tag.put("Wood", wood);
			tag.putBoolean("Glowing", true);
			assertEquals(new WaypostData(Blocks.OAK_PLANKS.defaultBlockState(), WaypostData.fresh(0).boards(), true), WaypostData.load(tag, access));
		}
		CompoundTag tag = new CompoundTag(), row = new CompoundTag();
		row.putString("Name", " Far\u00a7\u0007 ");
		row.putInt("Direction", -1);
		row.putInt("Color", 20);
		ListTag list = new ListTag();
		list.add(row);
		tag.put("Boards", list);
		assertEquals(List.of(new WaypostData.Board("Far", 7, 15), new WaypostData.Board("", 2, 0), new WaypostData.Board("", 4, 0),
			new WaypostData.Board("", 6, 0)), WaypostData.load(tag, access).boards());
		assertEquals(48, new WaypostData.Board("x".repeat(60), 0, -3).clean().name().length());
		assertEquals(0, new WaypostData.Board("x", 0, -3).clean().color());
	}

	@Test
	void actionValid() {
		WaypostData.Board ok = new WaypostData.Board("x".repeat(64), 7, 15);
		assertTrue(new WaypostPackets.Action(BlockPos.ZERO, List.of(ok, ok, ok, ok)).valid());
		assertFalse(new WaypostPackets.Action(BlockPos.ZERO, List.of(ok, ok, ok)).valid());
		for (WaypostData.Board bad : List.of(new WaypostData.Board("x".repeat(65), 0, 0), new WaypostData.Board("", 8, 0),
				new WaypostData.Board("", -1, 0), new WaypostData.Board("", 0, 16), new WaypostData.Board("", 0, -1)))
			assertFalse(new WaypostPackets.Action(BlockPos.ZERO, List.of(ok, ok, ok, bad)).valid());
	}

	@Test
	void editsStoreRelativeAndOnlyTheNearOwnerMayEdit() {
		BlockPos pos = new BlockPos(2, 64, 5);
		host.run("setblock 2 64 5 trailbound:waypost[rotation=2,mirrored=true]");
		WaypostEntity entity = (WaypostEntity) Game.serverLevel.getBlockEntity(pos);
		assertEquals(2, entity.getBlockState().getShape(Game.serverLevel, pos).toAabbs().size());
		List<WaypostData.Board> edit = List.of(new WaypostData.Board("A", 3, 1), new WaypostData.Board(" B ", 0, 0),
			new WaypostData.Board("", 0, 0), new WaypostData.Board("", 0, 0));
		PacketDistributor.sendToServer(new WaypostPackets.Action(pos, edit));
		assertEquals(WaypostData.fresh(0), entity.data);
		entity.owner = UUID.randomUUID();
		PacketDistributor.sendToServer(new WaypostPackets.Action(pos, edit));
		assertEquals(WaypostData.fresh(0), entity.data);
		entity.owner = Game.serverPlayer.getUUID();
		host.run("tp 2.5 64 14");
		PacketDistributor.sendToServer(new WaypostPackets.Action(pos, edit));
		assertEquals(WaypostData.fresh(0), entity.data);
		host.run("tp 2.5 64 13");
		PacketDistributor.sendToServer(new WaypostPackets.Action(pos, edit));
		assertEquals(List.of(new WaypostData.Board("A", 7, 1), new WaypostData.Board("B", 2, 0)), entity.data.boards().subList(0, 2));
		assertEquals(List.of(3, 0), entity.worldBoards().stream().limit(2).map(WaypostData.Board::direction).toList());
		assertTrue(host.run("block 2 64 5").contains("[client] {Name:\"trailbound:waypost\",Properties:{mirrored:\"true\",rotation:\"2\""
			+ ",waterlogged:\"false\"}} {Owner:[I;"));
		assertEquals(3, entity.getBlockState().getShape(Game.serverLevel, pos).toAabbs().size());
	}
}
