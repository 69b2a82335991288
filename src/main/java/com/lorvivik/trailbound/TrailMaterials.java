/*
 * Decides which blocks may become trail ground and sorts them into grass, soil, sand or gravel.
 * Block type, vanilla tags and the mod's include and exclude tags come first. Registry path names
 * are the fallback, so blocks from other mods are recognized by naming pattern. matchingSoil
 * reuses these tests to find the dirt-like block for a grass-like one, and shade maps a kind to a
 * factor.
 */
package com.lorvivik.trailbound;

import java.util.LinkedHashSet;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.MyceliumBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class TrailMaterials {
    public enum Kind {
        GRASS,
        SOIL,
        SAND,
        GRAVEL
    }

    public static final TagKey<Block> INCLUDED = TagKey.create(Registries.BLOCK, Trailbound.id("trail_ground"));
    public static final TagKey<Block> EXCLUDED = TagKey.create(
            Registries.BLOCK, Trailbound.id("trail_ground_excluded"));
    /**
     * The whole path must be optional underscore-ended words followed by one ground word, so
     * coarse_dirt and red_sand match but dirt_path does not. Plant names such as short_grass also
     * match, so candidate rejects plants first.
     */
    private static final Pattern NATURAL = Pattern.compile(
            "(?:[a-z0-9]+_)*(?:grass_block|grass|dirt|soil|sand|gravel|podzol|mycelium|mud|silt|"
                    + "loam|peat|humus|forest_floor|leaf_litter|moss_block)");
    /**
     * Matches anywhere in the path and overrides NATURAL; soul_sand matches NATURAL but is
     * rejected here.
     */
    private static final Pattern BUILT = Pattern.compile(
            ".*(?:polished|bricks?|tiles?|planks?|slabs?|stairs?|walls?|concrete|terracotta|glass|"
                    + "sandstone|farmland|path|soul_sand|soul_soil|hardened|packed_ice).*");

    public static boolean namedGround(String path) {
        return NATURAL.matcher(path).matches() && !BUILT.matcher(path).matches();
    }

    public static Kind namedKind(String path) {
        // Order matters: the gravel and sand suffix tests run before the broad grass words.
        // Anything left over, such as coarse_dirt, mud or sandy_dirt, is SOIL.
        if (path.equals("gravel") || path.endsWith("_gravel")) {
            return Kind.GRAVEL;
        }
        if (path.equals("sand") || path.endsWith("_sand")) {
            return Kind.SAND;
        }
        if (path.contains("grass")
                || path.contains("podzol")
                || path.contains("mycelium")
                || path.contains("forest_floor")
                || path.contains("leaf_litter")) {
            return Kind.GRASS;
        }
        return Kind.SOIL;
    }

    public static Kind kind(BlockState state) {
        if (state.getBlock() instanceof GrassBlock || state.getBlock() instanceof MyceliumBlock
                || state.is(Blocks.PODZOL)) {
            return Kind.GRASS;
        }
        if (state.is(BlockTags.SAND)) {
            return Kind.SAND;
        }
        // Vanilla gravel has no special case and is classed by its path, gravel.
        return namedKind(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }

    public static boolean candidate(BlockState state) {
        // Existing trail blocks qualify before any exclusion below is checked.
        if (state.getBlock() instanceof TrailGroundBlock) {
            return true;
        }
        // These rejections come before every inclusion, so EXCLUDED beats INCLUDED, and a tagged
        // block with a block entity or fluid is still refused.
        if (state.getBlock() instanceof BushBlock || state.canBeReplaced() || state.hasBlockEntity()
                || !state.getFluidState().isEmpty() || state.is(EXCLUDED)) {
            return false;
        }
        return state.is(INCLUDED) || state.is(BlockTags.DIRT) || state.is(BlockTags.SAND)
                || state.getBlock() instanceof GrassBlock || state.getBlock() instanceof MyceliumBlock
                || state.is(Blocks.PODZOL)
                || namedGround(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }

    public static boolean eligible(BlockState state, BlockGetter level, BlockPos pos) {
        return candidate(state) && Block.isShapeFullBlock(state.getShape(level, pos));
    }

    /**
     * Rejecting trail blocks means a stored base or soil is never itself a trail.
     */
    public static boolean safeMaterial(BlockState state) {
        return !state.isAir() && !state.hasBlockEntity() && state.getFluidState().isEmpty()
                && !(state.getBlock() instanceof TrailGroundBlock);
    }

    /**
     * For grass-like bases, tries soil names in the base's namespace in insertion order. It
     * returns the first registered one that is a safe SOIL candidate, otherwise below if that
     * qualifies, otherwise base. For minecraft:grass_block the set starts with dirt, so the result
     * is minecraft:dirt. A path red_grass tries red_dirt, then red_soil.
     */
    public static BlockState matchingSoil(BlockState base, BlockState below) {
        if (kind(base) != Kind.GRASS) {
            return base;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(base.getBlock());
        String path = id.getPath();
        LinkedHashSet<String> names = new LinkedHashSet<>();
        if (path.equals("grass_block") || path.equals("podzol") || path.equals("mycelium")) {
            names.add("dirt");
        }
        if (path.contains("grass_block")) {
            names.add(path.replace("grass_block", "dirt"));
            names.add(path.replace("grass_block", "soil"));
        }
        if (path.endsWith("_grass")) {
            names.add(path.substring(0, path.length() - 6) + "_dirt");
            names.add(path.substring(0, path.length() - 6) + "_soil");
        }
        if (path.startsWith("grass_")) {
            names.add("dirt_" + path.substring(6));
            names.add("soil_" + path.substring(6));
        }
        for (String name : names) {
            ResourceLocation key = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), name);
            if (!BuiltInRegistries.BLOCK.containsKey(key)) {
                continue;
            }
            BlockState soil = BuiltInRegistries.BLOCK.get(key).defaultBlockState();
            if (safeMaterial(soil) && candidate(soil) && kind(soil) == Kind.SOIL) {
                return soil;
            }
        }
        return safeMaterial(below) && candidate(below) && kind(below) == Kind.SOIL ? below : base;
    }

    public static float shade(Kind kind, boolean sameMaterial) {
        // Grass with sameMaterial set takes the soil factor 0.94 instead of 1.0.
        if (kind == Kind.GRASS && sameMaterial) {
            return 0.94F;
        }
        return switch (kind) {
            case GRASS -> 1.0F;
            case SAND -> 0.91F;
            case GRAVEL -> 0.93F;
            case SOIL -> 0.94F;
        };
    }

    private TrailMaterials() {
    }
}
