// Stand-in for Minecraft 1.21.1: looks up the baked model of a block state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	private final ModelManager models;

	public BlockRenderDispatcher(ModelManager models) { this.models = models; }

	public BakedModel getBlockModel(BlockState state) { return models.getModel(BlockModelShaper.stateToModelLocation(state)); }
}
