/*
 * Defines the trail rake item, whose per-stack state (an id, a work balance, and mode, width and
 * density settings) lives in the stack's custom-data tag and is read through clamping accessors.
 * Using it in the air or on a block takes the same server-side path: without sneaking it opens the
 * rake menu through RakePackets, and with sneaking it starts or stops a TrailBuilder session tied
 * to the rake's id. Work is stored in units, two per displayed point; fund adds units for emeralds
 * and spend removes them, while the cost methods price a change in wear level.
 */
package com.lorvivik.trailbound;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class TrailRake extends Item {
    public static final int UNITS_PER_EMERALD = 128;
    /**
     * 8192 units, i.e. 64 emeralds' worth or 4096 points.
     */
    public static final int MAX_UNITS = 64 * UNITS_PER_EMERALD;
    public static final String[] MODES = {"Make trail", "Clear vegetation", "Restore ground"};

    public TrailRake() { super(new Properties().stacksTo(1)); }

    static CompoundTag data(ItemStack stack) {
        // copyTag returns a copy, so edits to this tag are lost; every write goes through
        // CustomData.update instead.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static UUID id(ItemStack stack) {
        CompoundTag t = data(stack);
        return t.hasUUID("RakeId") ? t.getUUID("RakeId") : null;
    }

    /**
     * Assigns a random id the first time a stack is used, so a session can later find this exact
     * stack in either hand through held.
     */
    static UUID identify(ItemStack stack) {
        UUID id = id(stack);
        if (id == null) {
            id = UUID.randomUUID();
            UUID created = id;
            CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putUUID("RakeId", created));
        }
        return id;
    }

    public static int balance(ItemStack stack) {
        // A missing RakeWork reads as 0; stored values outside 0..MAX_UNITS are clamped into it.
        return Math.clamp(data(stack).getInt("RakeWork"), 0, MAX_UNITS);
    }

    public static int mode(ItemStack stack) { return Math.clamp(data(stack).getInt("RakeMode"), 0, 2); }

    public static int width(ItemStack stack) {
        CompoundTag t = data(stack);
        // A missing key gives 3, whereas a stored 0 is clamped up to 1.
        return t.contains("RakeWidth") ? Math.clamp(t.getInt("RakeWidth"), 1, 9) : 3;
    }

    public static int density(ItemStack stack) {
        CompoundTag t = data(stack);
        return t.contains("RakeDensity") ? Math.clamp(t.getInt("RakeDensity"), 0, 10) : 5;
    }

    public static void configure(ItemStack stack, int mode, int width, int density) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> {
            t.putInt("RakeMode", Math.clamp(mode, 0, 2));
            t.putInt("RakeWidth", Math.clamp(width, 1, 9));
            t.putInt("RakeDensity", Math.clamp(density, 0, 10));
        });
    }

    /**
     * Wear 0 costs 1 unit, wear 1 or 2 costs 2, and anything higher costs 4.
     */
    public static int cost(int targetWear) {
        return targetWear == 0 ? 1 : targetWear <= 2 ? 2 : 4;
    }

    public static int cost(int beforeWear, int targetWear) {
        // Charges only the difference between the target and current wear prices, never below 0,
        // and current wear 0 gives no credit: 1 to 3 costs 4 - 2 = 2, 3 to 1 costs 0, 0 to 2 costs
        // 2, and any target of 0 costs 1.
        return targetWear == 0 ? 1 : Math.max(0, cost(targetWear) - (beforeWear == 0 ? 0 : cost(beforeWear)));
    }

    public static String points(int units) {
        // Units are half-points: 5 units shows as "2.5" and 128 as "64".
        return units / 2 + (units % 2 == 0 ? "" : ".5");
    }

    public static boolean spend(ItemStack stack, int units) {
        // Rejects negative amounts and overdrafts without touching the stack.
        if (units < 0 || units > balance(stack)) return false;
        int left = balance(stack) - units;
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putInt("RakeWork", left));
        return true;
    }

    public static boolean fund(ItemStack stack, List<ItemStack> inventory, int emeralds) {
        // Takes 1 to 8 emeralds per call, and the new balance may not exceed MAX_UNITS: at 7500
        // units one emerald is accepted (7628), while six are refused because 7500 > 8192 - 768.
        if (emeralds < 1 || emeralds > 8 || balance(stack) > MAX_UNITS - emeralds * UNITS_PER_EMERALD) return false;
        int available = 0;
        // All emerald stacks are counted before any is shrunk, so a shortfall leaves the inventory
        // unchanged.
        for (ItemStack supply : inventory) if (supply.is(Items.EMERALD)) available += supply.getCount();
        if (available < emeralds) return false;

        int left = emeralds;
        for (ItemStack supply : inventory) {
            if (!supply.is(Items.EMERALD)) continue;
            int take = Math.min(left, supply.getCount());
            // Shrinks the caller's stacks in place, taking from the earliest emerald stacks in
            // list order.
            supply.shrink(take);
            left -= take;
            if (left == 0) break;
        }

        int work = balance(stack) + emeralds * UNITS_PER_EMERALD;
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putInt("RakeWork", work));
        return true;
    }

    static ItemStack held(ServerPlayer player, UUID id) {
        if (id == null) return ItemStack.EMPTY;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            // Both the item type and the stored id must match, so a different rake in hand does
            // not count.
            if (stack.is(Trailbound.TRAIL_RAKE.get()) && id.equals(id(stack))) return stack;
        }
        return ItemStack.EMPTY;
    }

    private void use(Player player, InteractionHand hand) {
        if (!(player instanceof ServerPlayer sp)) return;
        if (!sp.mayBuild() || sp.isSpectator()) {
            sp.sendSystemMessage(Component.literal("The Trail Rake requires permission to build."));
            return;
        }

        ItemStack stack = sp.getItemInHand(hand);
        // Must run before the sneak branch: it guarantees id(stack) is non-null for the comparison
        // below and hands startRake an identified stack.
        identify(stack);
        if (sp.isShiftKeyDown()) {
            TrailBuilder.Session session = TrailBuilder.sessions.get(sp.getUUID());
            // Sneak-use stops only a running session bound to this same rake; otherwise it starts
            // one, including when a session for another rake is active.
            if (session != null && session.active && id(stack).equals(session.rakeId)) {
                TrailBuilder.stop(sp);
            } else {
                TrailBuilder.startRake(sp, stack);
            }
        } else {
            RakePackets.show(sp, hand);
        }
        // Marks the inventory changed because identify and the session calls may have written to
        // the stack.
        sp.getInventory().setChanged();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        use(player, hand);
        // Both sides report success; the actual work happens only on the server inside use(Player,
        // InteractionHand).
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // Block use without a player passes; otherwise clicking a block does the same as using the
        // rake in the air.
        if (ctx.getPlayer() == null) return InteractionResult.PASS;
        use(ctx.getPlayer(), ctx.getHand());
        return InteractionResult.sidedSuccess(ctx.getLevel().isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack s, TooltipContext context, List<Component> out, TooltipFlag flag) {
        // mode is clamped to 0..2, so indexing the three MODES entries stays in bounds.
        out.add(Component.literal(MODES[mode(s)] + " | Width " + width(s) + " | Density " + density(s)));
        out.add(Component.literal("Work: " + points(balance(s)) + " / " + points(MAX_UNITS) + " points"));
        out.add(Component.literal("Use: open menu. Sneak-use: start / stop."));
        out.add(Component.literal(TrailConfig.freeSurvivalWork()
                ? "Free work enabled. Hold the rake while walking."
                : "1 emerald = 64 points. Hold the rake while walking."));
    }
}
