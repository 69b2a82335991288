// Stand-in for Minecraft 1.21.1: the vanilla blocks of the stand-in world, registered into BuiltInRegistries.BLOCK on first use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(p(0, SoundType.EMPTY).noCollission().replaceable().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(p(1.5f, SoundType.STONE)));
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(p(0.6f, SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(p(0.5f, SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(p(0.5f, SoundType.GRAVEL)));
    public static final Block PODZOL = register("podzol", new SnowyDirtBlock(p(0.5f, SoundType.GRAVEL)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(p(2, SoundType.STONE)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(p(2, SoundType.WOOD)));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(p(2, SoundType.WOOD)));
    public static final Block BIRCH_PLANKS = register("birch_planks", new Block(p(2, SoundType.WOOD)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, p(100, SoundType.EMPTY).noCollission().replaceable().noLootTable()));
    public static final Block SAND = register("sand", new Block(p(0.5f, SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(p(0.6f, SoundType.GRAVEL)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(p(2, SoundType.WOOD)));
    /**
     * Minecraft gives leaves, short grass, tall grass and snow layers loot tables, but this stub
     * marks all four noLootTable.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(p(0.2f, SoundType.GRASS).noOcclusion().noLootTable()));
    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(plant().replaceable().noLootTable()));
    public static final Block POPPY = register("poppy", new FlowerBlock(plant()));
    /**
     * Minecraft's wheat also sets randomTicks, which is not set here.
     */
    public static final Block WHEAT = register("wheat", new CropBlock(p(0, SoundType.CROP).noCollission()));
    public static final Block SNOW = register("snow", new SnowLayerBlock(p(0.1f, SoundType.SNOW).replaceable().noLootTable()));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(p(2, SoundType.WOOD)));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(plant().replaceable().noLootTable()));

    private static Properties p(float strength, SoundType sound) { return Properties.of().strength(strength).sound(sound); }

    private static Properties plant() { return p(0, SoundType.GRASS).noCollission(); }

    private static <T extends Block> T register(String id, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }

    private Blocks() {}
}
