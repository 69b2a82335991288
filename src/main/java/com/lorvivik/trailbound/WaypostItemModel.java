/*
 * Wraps the waypost's baked item model so that each stack renders in its own wood. The base
 * instance holds no wood and returns the original quads, and its overrides resolve a stack to a
 * per-wood variant that is built once and kept in a map. A variant rebuilds each quad with a
 * sprite from the wood block's model, remapping its UVs, and caches the result by side and render
 * layer. Display transforms stay those of the original model, while the particle icon comes from
 * the wood.
 */
package com.lorvivik.trailbound;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Item model that retextures the waypost quads with the sprites of the stack's wood, remapping
 * each quad's UVs from its original sprite onto the wood's sprite.
 */
public final class WaypostItemModel extends BakedModelWrapper<BakedModel> {
  /**
   * Side and layer may both be null, and record equality handles that in the cache key.
   */
  private record QuadKey(Direction side, RenderType layer) {}

  /**
   * Filled lazily and never cleared. The key ignores state, random and model data, so the first
   * list built for a side and layer is reused afterwards.
   */
  private final Map<QuadKey, List<BakedQuad>> meshes = new HashMap<>();

  // Null is the parsed base model; a concrete value is an immutable display variant.
  private final BlockState wood;
  /**
   * One variant per distinct wood state, each wrapping the original model.
   */
  private final Map<BlockState, BakedModel> variants = new HashMap<>();

  private final ItemOverrides overrides =
      new ItemOverrides() {
        @Override
        public BakedModel resolve(
            BakedModel model,
            ItemStack stack,
            @Nullable ClientLevel level,
            @Nullable LivingEntity entity,
            int seed) {
          // Without a level, read the wood through the built-in registries.
          BlockState chosen =
              level == null
                  ? WaypostItem.wood(stack)
                  : WaypostItem.wood(stack, level.registryAccess());

          // Variants wrap originalModel rather than this wrapper, so their source quads are the
          // unmodified ones.
          return variants.computeIfAbsent(
              chosen, state -> new WaypostItemModel(originalModel, state));
        }
      };

  public WaypostItemModel(BakedModel original) {
    this(original, null);
  }

  private WaypostItemModel(BakedModel original, BlockState wood) {
    super(original);
    this.wood = wood;
  }

  @Override
  public ItemOverrides getOverrides() {
    return overrides;
  }

  @Override
  public BakedModel applyTransform(ItemDisplayContext context, PoseStack poses, boolean leftHand) {
    // The original display transform is applied to the pose, but this model is returned, so the
    // retextured quads are the ones drawn.
    originalModel.applyTransform(context, poses, leftHand);
    return this;
  }

  @Override
  public List<BakedModel> getRenderPasses(ItemStack stack, boolean block) {
    // A single pass with this model, so no quads are drawn from the original directly.
    return List.of(this);
  }

  @Override
  public TextureAtlasSprite getParticleIcon() {
    return wood == null
        ? originalModel.getParticleIcon()
        : Minecraft.getInstance()
            .getBlockRenderer()
            .getBlockModel(wood)
            .getParticleIcon(ModelData.EMPTY);
  }

  @Override
  public TextureAtlasSprite getParticleIcon(ModelData data) {
    return getParticleIcon();
  }

  @Override
  public List<BakedQuad> getQuads(
      @Nullable BlockState state, @Nullable Direction side, RandomSource random) {
    return getQuads(state, side, random, ModelData.EMPTY, null);
  }

  @Override
  public List<BakedQuad> getQuads(
      @Nullable BlockState state,
      @Nullable Direction side,
      RandomSource random,
      ModelData data,
      @Nullable RenderType layer) {
    List<BakedQuad> source = originalModel.getQuads(state, side, random, data, layer);

    // The base model returns its own quads unchanged.
    if (wood == null) {
      return source;
    }

    QuadKey key = new QuadKey(side, layer);

    List<BakedQuad> cached = meshes.get(key);

    if (cached != null) {
      return cached;
    }

    BakedModel woodModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(wood);
    ArrayList<BakedQuad> remapped = new ArrayList<>(source.size());

    for (BakedQuad quad : source) {
      // Prefer the wood's quads culled to this face, falling back to its unculled quads.
      List<BakedQuad> nativeQuads =
          woodModel.getQuads(wood, quad.getDirection(), RandomSource.create(42L), ModelData.EMPTY, null);

      if (nativeQuads.isEmpty()) {
        nativeQuads = woodModel.getQuads(wood, null, RandomSource.create(42L), ModelData.EMPTY, null);
      }

      // Among those quads, one facing the same way is preferred; otherwise the first is taken, or
      // null when the wood model has none.
      BakedQuad nativeQuad =
          nativeQuads.stream()
              .filter(candidate -> candidate.getDirection() == quad.getDirection())
              .findFirst()
              .orElse(nativeQuads.isEmpty() ? null : nativeQuads.getFirst());

      // With no wood quad, the wood model's particle sprite is used.
      TextureAtlasSprite sprite =
          nativeQuad == null ? woodModel.getParticleIcon(ModelData.EMPTY) : nativeQuad.getSprite();

      // The tint index comes from the wood's own quad.
      int tint = nativeQuad == null ? -1 : nativeQuad.getTintIndex();

      // Passes the quad's vertices with the UV bounds of both sprites, so WaypostItemUv.remap can
      // move coordinates from the old sprite onto the new one.
      int[] vertices =
          WaypostItemUv.remap(
              quad.getVertices(),
              quad.getSprite().getU0(), quad.getSprite().getU1(),
              quad.getSprite().getV0(), quad.getSprite().getV1(),
              sprite.getU0(), sprite.getU1(),
              sprite.getV0(), sprite.getV1());

      // Direction, shading and ambient occlusion come from the original quad; only the vertices,
      // tint and sprite change.
      remapped.add(
          new BakedQuad(
              vertices, tint, quad.getDirection(), sprite, quad.isShade(), quad.hasAmbientOcclusion()));
    }

    // An unmodifiable copy goes into the cache, so later callers share it without being able to
    // change it.
    List<BakedQuad> result = List.copyOf(remapped);
    meshes.put(key, result);
    return result;
  }
}
