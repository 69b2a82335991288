/*
 * Builds a NeoForge config spec with trails, blazes and vegetation sections and exposes getters
 * for its four values. Each getter checks SPEC.isLoaded() first. Until the spec is loaded, a
 * getter returns what that value's default would give: free work off, dye consumed, and no extra
 * clearable or protected blocks.
 */
package com.lorvivik.trailbound;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class TrailConfig {
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue FREE_SURVIVAL_WORK;
    private static final ModConfigSpec.BooleanValue CONSUME_DYE;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ADDITIONAL_CLEARABLE_BLOCKS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> PROTECTED_BLOCKS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Each push is matched by the pop below, so later values do not nest inside this section.
        builder.translation("trailbound.configuration.trails").push("trails");
        FREE_SURVIVAL_WORK = builder
                .comment("Allow survival players to build, clear and restore trails without emerald work points. Stored credit is preserved; loading emeralds is disabled while work is free.")
                .translation("trailbound.configuration.freeSurvivalWork")
                .define("freeSurvivalWork", false);
        builder.pop();

        builder.translation("trailbound.configuration.blazes").push("blazes");
        CONSUME_DYE = builder
                .comment("Require and consume one matching dye per blaze in survival. Set false to paint any selected color without dye. Cairns still consume their stone.")
                .translation("trailbound.configuration.consumeDye")
                .define("consumeDye", true);
        builder.pop();

        builder.translation("trailbound.configuration.vegetation").push("vegetation");
        // Both lists default to empty. The supplier gives the starting value for a newly added
        // entry, and validBlockId checks each element.
        ADDITIONAL_CLEARABLE_BLOCKS = builder
                .comment(
                        "Extra block IDs to clear when making trails or clearing vegetation, for example modid:meadow_sedge.",
                        "Use exact lowercase namespace:block IDs, not tags or wildcards. Missing mods are harmless.",
                        "Protected blocks and existing crop, tree, fluid and block-entity safeguards take priority.")
                .translation("trailbound.configuration.additionalClearableBlocks")
                .defineListAllowEmpty(
                        "additionalClearableBlocks",
                        List.of(),
                        () -> "minecraft:short_grass",
                        TrailConfig::validBlockId);
        PROTECTED_BLOCKS = builder
                .comment(
                        "Block IDs to preserve even when automatically detected or explicitly included.",
                        "Use exact lowercase namespace:block IDs, not tags or wildcards.")
                .translation("trailbound.configuration.protectedBlocks")
                .defineListAllowEmpty(
                        "protectedBlocks",
                        List.of(),
                        () -> "minecraft:short_grass",
                        TrailConfig::validBlockId);
        builder.pop();

        SPEC = builder.build();
    }

    public static boolean freeSurvivalWork() {
        return SPEC.isLoaded() && FREE_SURVIVAL_WORK.get();
    }

    public static boolean consumeDye() {
        return !SPEC.isLoaded() || CONSUME_DYE.get();
    }

    /**
     * Creative players always work for free; other players do only when freeSurvivalWork is loaded
     * and enabled.
     */
    public static boolean freeWork(Player player) {
        return player.isCreative() || freeSurvivalWork();
    }

    /**
     * Matching is an exact string compare against namespace:path, so an entry must equal the ID's
     * full text to match.
     */
    static boolean additionalClearableBlock(ResourceLocation id) {
        return SPEC.isLoaded() && ADDITIONAL_CLEARABLE_BLOCKS.get().contains(id.toString());
    }

    static boolean protectedBlock(ResourceLocation id) {
        return SPEC.isLoaded() && PROTECTED_BLOCKS.get().contains(id.toString());
    }

    /**
     * Requires a string with a non-empty namespace before the colon, a non-empty path after it,
     * and a form ResourceLocation accepts. For example, short_grass fails for lacking a namespace,
     * and :dirt and minecraft: fail too.
     */
    private static boolean validBlockId(Object value) {
        return value instanceof String id
                && id.indexOf(':') > 0
                && !id.endsWith(":")
                && ResourceLocation.tryParse(id) != null;
    }

    private TrailConfig() {
    }
}
