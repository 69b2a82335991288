// Stand-in for Minecraft 1.21.1 + NeoForge 21.1: a block getter for rendering; model data comes from the block entity.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BlockAndTintGetter extends BlockGetter {
    default ModelData getModelData(BlockPos pos) {
        BlockEntity be = getBlockEntity(pos);
        return be != null ? be.getModelData() : ModelData.EMPTY;
    }
}
