// Stand-in for Minecraft 1.21.1 + NeoForge 21.1: a baked model (quads per side, particle sprite, item overrides).
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
	List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random);

	TextureAtlasSprite getParticleIcon();

	ItemOverrides getOverrides();

	default List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random, ModelData data, @Nullable RenderType type) {
		return getQuads(state, side, random);
	}

	default TextureAtlasSprite getParticleIcon(ModelData data) { return getParticleIcon(); }

	default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) { return data; }

	/**
	 * Leaves poseStack untouched; NeoForge's default first applies the model's display transform
	 * for the context.
	 */
	default BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack, boolean leftHand) { return this; }

	default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }
}
