// Stand-in for NeoForge 21.1: a baked model that delegates everything to the model it wraps.
package net.neoforged.neoforge.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Forwards only these methods; NeoForge's wrapper also forwards useAmbientOcclusion, isGui3d,
 * usesBlockLight, getTransforms and getRenderTypes.
 */
public abstract class BakedModelWrapper<T extends BakedModel> implements BakedModel {
	protected final T originalModel;

	public BakedModelWrapper(T originalModel) { this.originalModel = originalModel; }

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) { return originalModel.getQuads(state, side, random); }

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, ModelData data, @Nullable RenderType type) {
		return originalModel.getQuads(state, side, random, data, type);
	}

	@Override
	public TextureAtlasSprite getParticleIcon() { return originalModel.getParticleIcon(); }

	@Override
	public TextureAtlasSprite getParticleIcon(ModelData data) { return originalModel.getParticleIcon(data); }

	@Override
	public ItemOverrides getOverrides() { return originalModel.getOverrides(); }

	@Override
	public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) { return originalModel.getModelData(level, pos, state, data); }

	@Override
	public BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack, boolean leftHand) { return originalModel.applyTransform(context, poseStack, leftHand); }
}
