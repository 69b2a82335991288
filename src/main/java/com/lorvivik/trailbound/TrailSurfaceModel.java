/*
 * Wraps a ground block model so its top face is rebuilt per block from a 3x3 grid of wear values.
 * getModelData samples the block and its eight neighbours, packs the grid with the block's x and
 * z, and stores it with the ground material and a seed. getQuads hands the UP side to top, which
 * crops the native tops of the base and soil states into TrailBlend rectangles and caches the
 * result. Other sides come straight from the base state's model, and item rendering uses a uniform
 * preview grid.
 */
package com.lorvivik.trailbound;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.joml.Vector3f;

/** Replaces the top face of a ground model with base and soil quads cropped to the wear of the block and its neighbours. */
public final class TrailSurfaceModel extends BakedModelWrapper<BakedModel> {
    /**
     * Tint index put on cropped soil quads; base quads are cropped with tint 0.
     */
    public static final int SOIL_TINT = 1024;
    private static final ModelProperty<Long> SURFACE = new ModelProperty<>(), SEED = new ModelProperty<>();
    /**
     * Packed grid with every cell at the constructor's wear and fixed coordinates 3, 5; used
     * whenever model data carries no SURFACE, as for items.
     */
    private final long preview;
    private record Key(TrailGroundEntity.Ground ground, long surface, List<BakedQuad> base, List<BakedQuad> soil) {}
    /**
     * The access-ordered map drops its least recently used entry once it holds more than 256. The
     * native quad lists are part of the key, so a different base or soil model makes a new entry.
     */
    private final Map<Key, List<BakedQuad>> cache = new LinkedHashMap<>(32, .75f, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Key, List<BakedQuad>> entry) { return size() > 256; }
    };

    public TrailSurfaceModel(BakedModel parent, int wear) {
        super(parent); int[] values = new int[9]; Arrays.fill(values, wear);
        preview = TrailBlend.pack(values, 3, 5);
    }

    public static int wear(BlockState state) { return TrailBuilder.wear(state); }

    private static int sample(BlockAndTintGetter level, BlockPos pos, TrailGroundEntity.Ground ground) {
        // Scans the neighbour column from one above to one below, skipping any position with a
        // solid-rendering block on top, and returns the first positive wear.
        for (int y = 1; y >= -1; y--) {
            var checked = pos.above(y); var state = level.getBlockState(checked);
            if (level.getBlockState(checked.above()).isSolidRender(level, checked.above())) continue;
            int wear = wear(state); if (wear > 0) return wear;
            // A candidate block without wear ends the scan: it counts as wear 5 only when
            // grass-kind ground has a different soil and the block is that soil, otherwise 0.
            if (!TrailMaterials.candidate(state)) continue;
            return TrailMaterials.kind(ground.base()) == TrailMaterials.Kind.GRASS && !ground.base().equals(ground.soil())
                    && state.is(ground.soil().getBlock()) ? 5 : 0;
        }
        return 0;
    }

    @Override public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        var ground = data.has(TrailGroundEntity.MATERIAL) ? data.get(TrailGroundEntity.MATERIAL)
                : TrailGroundEntity.material(level, pos);
        int[] values = new int[9];
        // Row-major index (z+1)*3 + x+1: corner (-1,-1) is 0, the centre 4, (1,1) 8. The centre
        // takes the block's own wear without scanning.
        for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++)
            values[(z + 1) * 3 + x + 1] = x == 0 && z == 0 ? wear(state) : sample(level, pos.offset(x, 0, z), ground);
        return data.derive().with(TrailGroundEntity.MATERIAL, ground).with(SURFACE, TrailBlend.pack(values, pos.getX(), pos.getZ()))
                .with(SEED, ground.base().getSeed(pos)).build();
    }

    private static BakedModel model(BlockState state) {
        return Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
    }

    private static List<BakedQuad> nativeQuads(BlockState state, Direction side, long seed) {
        return model(state).getQuads(state, side, RandomSource.create(seed), ModelData.EMPTY, null);
    }

    private static List<BakedQuad> nativeTop(BlockState state, long seed) {
        // Culled UP quads plus unculled quads facing up; without any, bake a plain top from the particle sprite.
        List<BakedQuad> result = new ArrayList<>(nativeQuads(state, Direction.UP, seed));
        for (var quad : nativeQuads(state, null, seed)) if (quad.getDirection() == Direction.UP) result.add(quad);
        if (result.isEmpty()) {
            // Tint index -1 and full 0..16 UV across the whole top of the block.
            var face = new BlockElementFace(Direction.UP, -1, "", new BlockFaceUV(new float[] { 0, 0, 16, 16 }, 0));
            result.add(new FaceBakery().bakeQuad(new Vector3f(0, 0, 0), new Vector3f(16, 16, 16), face,
                    model(state).getParticleIcon(ModelData.EMPTY), Direction.UP, BlockModelRotation.X0_Y0, null, true));
        }
        return List.copyOf(result);
    }

    private List<BakedQuad> top(TrailGroundEntity.Ground ground, long surface, long seed) {
        // Native tops are fetched outside the lock because they form part of the cache key.
        var base = nativeTop(ground.base(), seed); var soil = nativeTop(ground.soil(), seed);
        // The lock serializes computeIfAbsent, since an access-ordered map reorders entries even
        // on lookup.
        var key = new Key(ground, surface, base, soil); synchronized (cache) { return cache.computeIfAbsent(key, ignored -> {
            var full = new TrailBlend.Rect(0, 0, 16, 16, false);
            // If any quad cannot be cropped, keep the whole native top.
            for (var quad : base) if (TrailQuad.crop(quad, full, 0, 1) == null) return base;
            for (var quad : soil) if (TrailQuad.crop(quad, full, 0, 1) == null) return base;
            List<BakedQuad> result = new ArrayList<>(); float shade = TrailMaterials.shade(TrailMaterials.kind(ground.base()), ground.base().equals(ground.soil()));
            // Dirt rectangles take soil quads with SOIL_TINT and the material shade; the rest take
            // base quads with tint 0 and shade 1.
            for (var rect : TrailBlend.rectangles(TrailBlend.mask(surface)))
                for (var quad : rect.dirt() ? soil : base) {
                    var cropped = TrailQuad.crop(quad, rect, rect.dirt() ? SOIL_TINT : 0, rect.dirt() ? shade : 1);
                    if (cropped != null) result.add(cropped);
                }
            // If cropping yields nothing, the unaltered base top is used.
            return result.isEmpty() ? base : List.copyOf(result);
        }); }
    }

    @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType type) {
        // Without material data the LEGACY ground is used, and a missing seed defaults to 42.
        var ground = data.has(TrailGroundEntity.MATERIAL) ? data.get(TrailGroundEntity.MATERIAL) : TrailGroundEntity.Ground.LEGACY;
        long seed = data.has(SEED) ? data.get(SEED) : 42L;
        if (side == Direction.UP) return top(ground, data.has(SURFACE) ? data.get(SURFACE) : preview, seed);
        // For the unculled list, upward quads are dropped so only top supplies the upper face.
        var quads = nativeQuads(ground.base(), side, seed); return side == null ? quads.stream().filter(quad -> quad.getDirection() != Direction.UP).toList() : quads;
    }

    @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        return getQuads(state, side, random, ModelData.EMPTY, null);
    }

    @Override public TextureAtlasSprite getParticleIcon(ModelData data) {
        return model(data.has(TrailGroundEntity.MATERIAL) ? data.get(TrailGroundEntity.MATERIAL).base() : TrailGroundEntity.Ground.LEGACY.base())
                .getParticleIcon(ModelData.EMPTY);
    }

    /**
     * A single pass of this wrapper makes item rendering go through the rebuilt top, not the
     * parent's passes.
     */
    @Override public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }

    /**
     * Applies the parent's display transform but returns this wrapper, so its own quads are drawn.
     */
    @Override public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean left) {
        originalModel.applyTransform(context, pose, left);
        return this;
    }
}
