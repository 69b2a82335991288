// Stand-in for Minecraft 1.21.1: block colour handlers; grass and oak leaves tint as in a plains biome.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
	private final Map<Block, BlockColor> colors = new HashMap<>();

	public static BlockColors createDefault() {
		BlockColors c = new BlockColors();
		// Grass tint ignores level and position and is always this one colour; Minecraft samples
		// the biome when both are given.
		c.register((s, l, p, i) -> 0x91BD59, Blocks.GRASS_BLOCK, Blocks.SHORT_GRASS, Blocks.TALL_GRASS);
		c.register((s, l, p, i) -> l != null && p != null ? 0x77AB2F : 0x48B518, Blocks.OAK_LEAVES);
		return c;
	}

	public void register(BlockColor color, Block... blocks) {
		for (Block b : blocks) colors.put(b, color);
	}

	public int getColor(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
		BlockColor c = colors.get(state.getBlock());
		return c == null ? -1 : c.getColor(state, level, pos, tintIndex);
	}
}
