package com.lorvivik.trailbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Host;

/** The rules recreation signs rest on: rotate and mirror of FACING and ROLL, and what counts as backing. */
class RecreationSignRulesTest {
	static RecreationSignBlock block;

	static BlockState at(Direction facing, int roll) {
		return block.defaultBlockState().setValue(RecreationSignBlock.FACING, facing).setValue(RecreationSignBlock.ROLL, roll);
	}

	@Test
	void rotateMirrorAndBacking(@TempDir Path world) throws Exception {
		Host.start(Path.of("target/classes"), world, System.out);
		block = Trailbound.SIGNS.get(1).get();
		// Sides turn with the world and keep their roll; the floor's roll turns with it, the ceiling's against it.
		assertEquals(at(Direction.EAST, 1), block.rotate(at(Direction.NORTH, 1), Rotation.CLOCKWISE_90));
		assertEquals(at(Direction.UP, 2), block.rotate(at(Direction.UP, 1), Rotation.CLOCKWISE_90));
		assertEquals(at(Direction.UP, 0), block.rotate(at(Direction.UP, 1), Rotation.COUNTERCLOCKWISE_90));
		assertEquals(at(Direction.DOWN, 0), block.rotate(at(Direction.DOWN, 1), Rotation.CLOCKWISE_90));
		assertEquals(at(Direction.UP, 3), block.mirror(at(Direction.UP, 1), Mirror.FRONT_BACK));
		assertEquals(at(Direction.UP, 1), block.mirror(at(Direction.UP, 1), Mirror.LEFT_RIGHT));
		assertEquals(at(Direction.SOUTH, 3), block.mirror(at(Direction.NORTH, 1), Mirror.LEFT_RIGHT));
		// Mirroring twice undoes itself; mirroring both ways is a half turn.
		for (Direction facing : Direction.values())
			for (int roll = 0; roll < 4; roll++) {
				BlockState s = at(facing, roll);
				assertEquals(s, block.mirror(s, Mirror.NONE));
				for (Mirror m : new Mirror[] {Mirror.LEFT_RIGHT, Mirror.FRONT_BACK}) assertEquals(s, block.mirror(block.mirror(s, m), m));
				assertEquals(block.rotate(s, Rotation.CLOCKWISE_180), block.mirror(block.mirror(s, Mirror.LEFT_RIGHT), Mirror.FRONT_BACK), s.toString());
			}
		// A fence backs a sign on any face but insets only side plates; air backs nothing.
		BlockState fence = Blocks.OAK_FENCE.defaultBlockState();
		assertTrue(TrailSupports.plate(fence, Game.serverLevel, BlockPos.ZERO, Direction.UP));
		assertFalse(TrailSupports.plate(Blocks.AIR.defaultBlockState(), Game.serverLevel, BlockPos.ZERO, Direction.UP));
		assertEquals(0.375, TrailSupports.plateInset(fence, Direction.WEST));
		assertEquals(0.0, TrailSupports.plateInset(fence, Direction.UP));
		assertEquals(0.0, TrailSupports.plateInset(Blocks.STONE.defaultBlockState(), Direction.WEST));
	}
}
