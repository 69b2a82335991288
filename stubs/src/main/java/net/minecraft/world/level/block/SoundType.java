// Stand-in for Minecraft 1.21.1: a block's sound group; each constant has its own identity.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType EMPTY = new SoundType("empty"), WOOD = new SoundType("wood"), GRAVEL = new SoundType("gravel"),
            GRASS = new SoundType("grass"), STONE = new SoundType("stone"), SAND = new SoundType("sand"), SNOW = new SoundType("snow"),
            CROP = new SoundType("crop"), CALCITE = new SoundType("calcite"), BASALT = new SoundType("basalt"),
            NETHERRACK = new SoundType("netherrack"), NETHER_ORE = new SoundType("nether_ore"), TUFF = new SoundType("tuff"),
            POLISHED_TUFF = new SoundType("polished_tuff"), TUFF_BRICKS = new SoundType("tuff_bricks"), DEEPSLATE = new SoundType("deepslate"),
            DEEPSLATE_BRICKS = new SoundType("deepslate_bricks"), DEEPSLATE_TILES = new SoundType("deepslate_tiles"),
            POLISHED_DEEPSLATE = new SoundType("polished_deepslate");
    /**
     * Only a name is held here, but the real class carries volume, pitch and break, step, place,
     * hit and fall sounds.
     */
    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
