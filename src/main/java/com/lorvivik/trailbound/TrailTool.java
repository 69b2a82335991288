/*
 * An item with two modes: as a brush it paints coloured blazes onto sturdy surface blocks,
 * otherwise it places cairns made from the offhand block. Colour and pattern choices live in the
 * stack's custom data, written by select and read back clamped. useOn picks the target position
 * and checks support, permissions and payment. On the server it then places the marker, fires the
 * place event, fills and syncs the marker entity, and charges the supply.
 */
package com.lorvivik.trailbound;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;

public final class TrailTool extends Item {
    /**
     * true selects paint mode (blaze markers), false cairn mode.
     */
    private final boolean brush;
    public TrailTool(boolean brush) { super(new Item.Properties().stacksTo(1)); this.brush = brush; }

    /**
     * Missing data reads as 0, and stored values are clamped, so a colour of 20 reads as 15.
     */
    public static int color(ItemStack stack) { return Math.clamp(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Color"), 0, 15); }

    public static int pattern(ItemStack stack) { return Math.clamp(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Pattern"), 0, 4); }

    /**
     * Stores the indices as given; limiting to range happens only when reading.
     */
    public static void select(ItemStack stack, int colorIndex, int patternIndex) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> { tag.putInt("Color", colorIndex); tag.putInt("Pattern", patternIndex); });
    }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the brush has a chooser, opened on the client; the cairn tool just reports success.
        if (brush && level.isClientSide) ClientHooks.open(hand);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }

    @Override public InteractionResult useOn(UseOnContext context) {
        var player = context.getPlayer(); if (player == null) return InteractionResult.PASS;
        Level level = context.getLevel(); BlockPos clicked = context.getClickedPos(); Direction face = context.getClickedFace();
        BlockState target = level.getBlockState(clicked);
        if (brush && player.isShiftKeyDown()) { if (level.isClientSide) ClientHooks.open(context.getHand()); return InteractionResult.SUCCESS; }

        // Clicking an existing marker works on it; otherwise the marker goes against the clicked face.
        boolean clickedMarker = target.is(brush ? Trailbound.BLAZE.get() : Trailbound.CAIRN.get());
        BlockPos pos = clickedMarker ? clicked : clicked.relative(face);
        boolean existing = level.getBlockState(pos).is(brush ? Trailbound.BLAZE.get() : Trailbound.CAIRN.get());
        // Support is the block the marker rests against: clicking the north face of stone at
        // (0,64,0) puts the marker at (0,64,-1), with that stone south of it as support.
        Direction support = face.getOpposite(); BlockPos supportPos = pos.relative(support);
        if (brush) {
            // Paint needs a sturdy backing block from the surfaces tag.
            var backing = level.getBlockState(supportPos);
            if (!backing.is(Trailbound.SURFACES) || !backing.isFaceSturdy(level, supportPos, face)) return InteractionResult.FAIL;
        } else {
            // A new cairn goes on top of a sturdy block.
            if (!existing && (face != Direction.UP || !target.isFaceSturdy(level, clicked, Direction.UP))) return InteractionResult.FAIL;
        }
        if (!player.mayBuild() || !level.mayInteract(player, pos) || !level.mayInteract(player, supportPos)
                || !player.mayUseItemAt(pos, face, context.getItemInHand())) return InteractionResult.FAIL;
        // Reusing a marker is the only case where the target position may be occupied.
        if (!existing && !level.getBlockState(pos).isAir()) return InteractionResult.FAIL;

        ItemStack supply = ItemStack.EMPTY; int color = color(context.getItemInHand());
        // Survival players pay matching dye for paint (if configured) or an offhand block for a cairn.
        boolean consumes = !player.isCreative() && (!brush || TrailConfig.consumeDye());
        if (consumes) {
            if (brush) {
                // Takes the first inventory stack whose dye colour id equals the chosen colour.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) if (player.getInventory().getItem(i).getItem() instanceof DyeItem dye && dye.getDyeColor().getId() == color) { supply = player.getInventory().getItem(i); break; }
            } else supply = player.getOffhandItem();
            if (supply.isEmpty() || !brush && (!CairnMaterials.accepts(supply) || !(supply.getItem() instanceof BlockItem))) return InteractionResult.FAIL;
        } else if (!brush) supply = player.getOffhandItem();
        // Creative cairns also need an accepted offhand block, since the cairn's material is taken
        // from it.
        if (!brush && (supply.isEmpty() || !CairnMaterials.accepts(supply) || !(supply.getItem() instanceof BlockItem))) return InteractionResult.FAIL;
        // The client stops here with success; all world changes happen on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        MarkerEntity marker = existing && level.getBlockEntity(pos) instanceof MarkerEntity found ? found : null;
        int slot = -1;
        if (marker != null) {
            // An existing cairn can't be changed; paint reuses a slot of the same color on this side, else an empty one.
            if (!brush) return InteractionResult.FAIL;
            // Each direction owns two slots starting at ordinal * 2, so a blaze whose support is
            // NORTH (ordinal 2) uses slots 4 and 5. A negative colour marks an empty slot.
            if (brush) { int start = support.ordinal() * 2; for (int i = start; i < start + 2; i++) if (marker.colors[i] == color) { slot = i; break; }
                if (slot < 0) for (int i = start; i < start + 2; i++) if (marker.colors[i] < 0) { slot = i; break; }
                if (slot < 0) return InteractionResult.FAIL; }
        }
        // Repainting with the same colour and pattern succeeds without touching the world or
        // charging dye.
        if (brush && marker != null && slot >= 0 && marker.colors[slot] == color && marker.patterns[slot] == pattern(context.getItemInHand())) return InteractionResult.SUCCESS;
        // The snapshot is taken before placement so a cancelled place event can restore the
        // position if a new block was set.
        var snapshot = BlockSnapshot.create(level.dimension(), level, pos);
        if (!existing) level.setBlock(pos, (brush ? Trailbound.BLAZE.get() : Trailbound.CAIRN.get()).defaultBlockState(), Block.UPDATE_ALL);
        if (EventHooks.onBlockPlace(player, snapshot, face)) { if (!existing) snapshot.restore(); return InteractionResult.FAIL; }
        if (level.getBlockEntity(pos) instanceof MarkerEntity placed) {
            // A new blaze fills the first slot of its side.
            if (brush) { if (slot < 0) slot = support.ordinal() * 2; placed.colors[slot] = color; placed.patterns[slot] = pattern(context.getItemInHand()); }
            else placed.material = ((BlockItem) supply.getItem()).getBlock().defaultBlockState();
            placed.sync();
            // Charged only after the entity is filled and synced, so placements that fail earlier
            // cost nothing.
            if (consumes) supply.shrink(1);
            level.playSound(null, pos, brush ? SoundEvents.AZALEA_LEAVES_PLACE : SoundEvents.STONE_PLACE, SoundSource.BLOCKS, .8f, 1);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    @Override public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.literal(brush ? "Air / sneak-use: choose blaze. " + (TrailConfig.consumeDye() ? "Paint uses matching dye." : "Paint is free.")
                : "Hold a stone block in offhand. Use on ground to place a cairn."));
    }
}
