/*
 * Trail sign block that backs each placed block with a TrailSignEntity. On placement it records
 * the placing player as owner, copies any name, color and arrow from the item's custom data, and
 * opens the editor for that player. A plain right-click sends the clicking player a View of the
 * sign. Sneak-clicks by anyone other than the owner are refused before reaching the parent
 * RecreationSignBlock behavior.
 */
package com.lorvivik.trailbound;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class TrailSignBlock extends RecreationSignBlock implements EntityBlock {
    public static final MapCodec<TrailSignBlock> CODEC = simpleCodec(TrailSignBlock::new);

    public TrailSignBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends TrailSignBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TrailSignEntity(pos, state); }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only the server writes entity state; sync then pushes it out, and showSign opens the
        // editor for the placer right away.
        if (!level.isClientSide && placer instanceof Player p && level.getBlockEntity(pos) instanceof TrailSignEntity s) {
            s.owner = p.getUUID();
            CompoundTag t = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // Item data goes through the same clean and clamps as the Action path, so
            // item-supplied values stay in the ranges the screen and packets use.
            if (t.contains("TrailName")) s.name = TrailPackets.clean(t.getString("TrailName"), 48);
            if (t.contains("TrailColor")) s.color = Math.clamp(t.getInt("TrailColor"), 0, 15);
            if (t.contains("TrailArrow")) s.arrow = Math.clamp(t.getInt("TrailArrow"), 0, 3);
            s.sync();
            TrailPackets.showSign(p, s);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player.isShiftKeyDown()) {
            // An unowned sign (null owner) lets anyone through to the parent behavior.
            if (level.getBlockEntity(pos) instanceof TrailSignEntity s && s.owner != null && !s.owner.equals(player.getUUID())) {
                return InteractionResult.FAIL;
            }
            return super.useWithoutItem(state, level, pos, player, hit);
        }
        // Only the server sends the view; the client side still returns success.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TrailSignEntity s) {
            TrailPackets.showSign(player, s);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
