/*
 * Runs per-player trail sessions on the server. A command or the rake item opens a Session, and
 * the per-player tick handler then does one of four jobs: it paints worn-ground bands along the
 * path the player walks, erases them, scans a sphere to restore original ground, or replays
 * recorded changes in reverse to undo. Every painting, erasing and cleanup edit goes through
 * change, which checks protection, charges rake work points and records the first before-state of
 * each position in an insertion-ordered map capped at LIMIT. Sessions live in one static map keyed
 * by player UUID, and a new operation is refused while the previous one is painting, cleaning up
 * or undoing.
 */
package com.lorvivik.trailbound;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.SnowyDirtBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "trailbound")
public final class TrailBuilder {
    /**
     * Caps the number of distinct positions one session may record. Reaching it ends painting or
     * cleanup, but undo stays available.
     */
    static final int LIMIT = 30000;
    static final TagKey<Block> GROUND = TagKey.create(Registries.BLOCK, Trailbound.id("trail_ground"));
    static final TagKey<Block> CLEAR = TagKey.create(Registries.BLOCK, Trailbound.id("trail_clearable"));

    /**
     * One recorded edit. before is the state from the first edit of that position in the session
     * and is kept through later edits; the ground fields hold TrailGroundEntity material and are
     * null when that state is not a TrailGroundBlock.
     */
    record Change(BlockState before, BlockState after, TrailGroundEntity.Ground beforeGround,
            TrailGroundEntity.Ground afterGround) {}

    /**
     * Walks every position of the cube of side diameter around center, with x changing fastest,
     * then z, then y. contains trims the walk to a sphere. Example with radius 1: diameter 3,
     * total 27, and index 5 gives offset x = 5%3-1 = 1, y = 5/9-1 = -1, z = 5/3%3-1 = 0.
     */
    static final class CleanupScan implements Iterator<BlockPos> {
        final BlockPos center;
        final int radius;
        final int diameter;
        final int total;
        int cursor;

        /**
         * The clear command allows radius up to 64, giving diameter 129 and total 2,146,689, which
         * still fits in an int.
         */
        CleanupScan(BlockPos center, int radius) {
            this.center = center.immutable();
            this.radius = radius;
            this.diameter = radius * 2 + 1;
            this.total = diameter * diameter * diameter;
        }

        @Override public boolean hasNext() { return cursor < total; }

        @Override public BlockPos next() {
            if (!hasNext()) throw new NoSuchElementException();
            int i = cursor++;
            return center.offset(i % diameter - radius, i / (diameter * diameter) - radius,
                    i / diameter % diameter - radius);
        }

        /**
         * Uses long arithmetic and an inclusive squared radius, so the cube's corners are rejected
         * while the sphere's surface is kept.
         */
        boolean contains(BlockPos p) {
            long dx = (long) p.getX() - center.getX(), dy = (long) p.getY() - center.getY(),
                    dz = (long) p.getZ() - center.getZ();
            return dx * dx + dy * dy + dz * dz <= (long) radius * radius;
        }
    }

    /**
     * Per-player state shared by the commands and the tick handler. active means painting or
     * erasing, undo is non-null while an undo runs, cleanup is non-null while a clear scan runs,
     * and rakeId is null for command-started sessions.
     */
    static final class Session {
        final ServerLevel level;
        final int width;
        int density;
        final LinkedHashMap<BlockPos, Change> changes = new LinkedHashMap<>();
        /**
         * A NaN x means there is no previous sample point, so the next tick paints only where the
         * player stands. z is read only when x is not NaN.
         */
        double x = Double.NaN, z;
        boolean active = true, erasing;
        UUID rakeId;
        String endReason;
        Iterator<Map.Entry<BlockPos, Change>> undo;
        CleanupScan cleanup;

        Session(ServerPlayer p, int width, int density) {
            this.level = p.serverLevel();
            this.width = width;
            this.density = density;
        }
    }

    /**
     * Holds one session per player. Entries stay after stop so undo can still run. An entry is
     * removed only when its undo finishes or the server stops, and it is replaced when a new
     * operation starts.
     */
    static final Map<UUID, Session> sessions = new HashMap<>();

    /**
     * Every trail subcommand needs permission level 2, while the rake subcommands have no
     * permission check of their own. Defaults are width 3 and density 5 for start and width 3 for
     * erase. A bare density command passes -1, which only reports the current value.
     */
    @SubscribeEvent public static void commands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.literal("trailbound")
            .then(Commands.literal("trail").requires(s -> s.hasPermission(2))
                .then(Commands.literal("start")
                    .executes(c -> start(c.getSource().getPlayerOrException(), 3, 5))
                    .then(Commands.argument("width", IntegerArgumentType.integer(1, 9))
                        .executes(c -> start(c.getSource().getPlayerOrException(),
                            IntegerArgumentType.getInteger(c, "width"), 5))
                        .then(Commands.argument("density", IntegerArgumentType.integer(0, 10))
                            .executes(c -> start(c.getSource().getPlayerOrException(),
                                IntegerArgumentType.getInteger(c, "width"),
                                IntegerArgumentType.getInteger(c, "density"))))))
                .then(Commands.literal("density").executes(c -> density(c.getSource().getPlayerOrException(), -1))
                    .then(Commands.argument("value", IntegerArgumentType.integer(0, 10))
                        .executes(c -> density(c.getSource().getPlayerOrException(),
                            IntegerArgumentType.getInteger(c, "value")))))
                .then(Commands.literal("stop").executes(c -> stop(c.getSource().getPlayerOrException())))
                .then(Commands.literal("clear")
                    .then(Commands.argument("radius", IntegerArgumentType.integer(1, 64))
                        .executes(c -> clear(c.getSource().getPlayerOrException(),
                            IntegerArgumentType.getInteger(c, "radius")))))
                .then(Commands.literal("erase").executes(c -> erase(c.getSource().getPlayerOrException(), 3))
                    .then(Commands.argument("width", IntegerArgumentType.integer(1, 9))
                        .executes(c -> erase(c.getSource().getPlayerOrException(),
                            IntegerArgumentType.getInteger(c, "width")))))
                .then(Commands.literal("undo").executes(c -> undo(c.getSource().getPlayerOrException()))))
            .then(Commands.literal("rake")
                .then(Commands.literal("stop").executes(c -> rakeAction(c.getSource().getPlayerOrException(), false)))
                .then(Commands.literal("undo").executes(c -> rakeAction(c.getSource().getPlayerOrException(), true)))));
    }

    /**
     * Builds the hint command for the kind of session. Example: a rake session with action "undo"
     * gives "/trailbound rake undo".
     */
    static String command(Session s, String action) {
        return "/trailbound " + (s.rakeId == null ? "trail" : "rake") + " " + action;
    }

    /**
     * Acts only on rake-driven sessions, then reuses the same undo and stop paths as the trail
     * commands.
     */
    static int rakeAction(ServerPlayer p, boolean undo) {
        Session s = sessions.get(p.getUUID());
        if (s == null || s.rakeId == null) {
            tell(p, "No rake session available.");
            return 0;
        }
        return undo ? undo(p) : stop(p);
    }

    static int startRake(ServerPlayer p, ItemStack stack) {
        // Refuses players who cannot build and spectators before it looks at any session.
        if (!p.mayBuild() || p.isSpectator()) return 0;
        Session old = sessions.get(p.getUUID());
        // Any session still painting, cleaning up or undoing blocks a new one. A finished session
        // is overwritten by put below, and its undo history is lost with it.
        if (old != null && (old.active || old.undo != null || old.cleanup != null)) {
            tell(p, "Stop the current trail operation or finish undo before starting the rake.");
            return 0;
        }
        // Only checks for a nonzero balance here. The real charge for each block or plant column
        // is made later in afford and change.
        if (!TrailConfig.freeWork(p) && TrailRake.balance(stack) == 0) {
            tell(p, "The rake needs work points. Use its menu to load emeralds (1 = 64 points).");
            return 0;
        }
        int mode = TrailRake.mode(stack);
        // Mode 1 only clears vegetation (density 0); mode 2 erases trails.
        Session s = new Session(p, TrailRake.width(stack), mode == 1 ? 0 : TrailRake.density(stack));
        s.rakeId = TrailRake.identify(stack);
        s.erasing = mode == 2;
        sessions.put(p.getUUID(), s);
        tell(p, "Trail Rake: " + TrailRake.MODES[mode] + ". Hold it while walking. Sneak-use or "
                + command(s, "stop") + " to finish.");
        return 1;
    }

    /**
     * Replacing a finished session discards its recorded changes, so that older session can no
     * longer be undone.
     */
    static int start(ServerPlayer p, int width, int density) {
        Session old = sessions.get(p.getUUID());
        if (old != null && (old.active || old.undo != null || old.cleanup != null)) {
            tell(p, "Stop the current trail operation or finish undo before starting another.");
            return 0;
        }
        sessions.put(p.getUUID(), new Session(p, width, density));
        tell(p, "Trail building started (width " + width + ", density " + density
                + "/10). Walk on natural ground. /trailbound trail stop to finish.");
        return 1;
    }

    /**
     * Density affects only later paint calls through densityWear; ground that is already worn is
     * not revisited. A value of -1 leaves it unchanged.
     */
    static int density(ServerPlayer p, int value) {
        Session s = sessions.get(p.getUUID());
        if (s == null || !s.active) {
            tell(p, "No active trail. /trailbound trail start [width] [density] to begin.");
            return 0;
        }
        if (s.erasing) {
            tell(p, "The walking eraser does not use density. /trailbound trail stop to finish.");
            return 0;
        }
        if (value >= 0) s.density = value;
        tell(p, "Trail density: " + s.density + "/10 (5 = standard; 0 = vegetation clearing only). "
                + "Changes apply to new ground; existing wear stays.");
        return 1;
    }

    /**
     * Accepts a running cleanup as well as active painting. It keeps the session and its changes
     * so undo still works. An undo already in progress is not stopped here.
     */
    static int stop(ServerPlayer p) {
        Session s = sessions.get(p.getUUID());
        if (s == null || (!s.active && s.cleanup == null)) {
            tell(p, "No active trail operation.");
            return 0;
        }
        s.active = false;
        s.cleanup = null;
        tell(p, "Trail operation stopped. " + s.changes.size()
                + " changes; " + command(s, "undo") + " restores this session.");
        return 1;
    }

    /**
     * The scan centre is the block below the player's feet. The session starts inactive with
     * cleanup set, so the tick handler runs cleanup batches instead of painting; width and density
     * stay 0 because cleanup never reads them.
     */
    static int clear(ServerPlayer p, int radius) {
        Session old = sessions.get(p.getUUID());
        if (old != null && (old.active || old.undo != null || old.cleanup != null)) {
            tell(p, "Stop the current trail operation or finish undo before clearing trails.");
            return 0;
        }
        Session s = new Session(p, 0, 0);
        s.active = false;
        s.cleanup = new CleanupScan(p.blockPosition().below(), radius);
        sessions.put(p.getUUID(), s);
        tell(p, "Restoring original ground under trails within " + radius
                + " blocks of your feet. /trailbound trail stop cancels; /trailbound trail undo restores the changes.");
        return 1;
    }

    /**
     * An erasing session walks like a painting one, but inside the bands paint restores worn
     * ground instead of wearing it.
     */
    static int erase(ServerPlayer p, int width) {
        Session old = sessions.get(p.getUUID());
        if (old != null && (old.active || old.undo != null || old.cleanup != null)) {
            tell(p, "Stop the current trail operation or finish undo before erasing trails.");
            return 0;
        }
        Session s = new Session(p, width, 0);
        s.erasing = true;
        sessions.put(p.getUUID(), s);
        tell(p, "Walking trail eraser started (width " + width
                + "). Walk along a trail to restore its original ground. /trailbound trail stop to finish; /trailbound trail undo restores it.");
        return 1;
    }

    /**
     * Rake sessions need the same rake in hand and building rights, and every session needs the
     * player in the recording dimension. Undo may start after a stop, a cleanup or a finished run.
     */
    static int undo(ServerPlayer p) {
        Session s = sessions.get(p.getUUID());
        if (s == null || s.undo != null) {
            tell(p, "No trail to undo, or undo is already running.");
            return 0;
        }
        if (s.rakeId != null && (!p.mayBuild() || TrailRake.held(p, s.rakeId).isEmpty())) {
            tell(p, "Hold the rake used for this session to undo it.");
            return 0;
        }
        if (s.level != p.serverLevel()) {
            tell(p, "Return to the trail's dimension to undo.");
            return 0;
        }
        // Halts painting and cleanup so that no new entries are recorded while the undo works
        // through its copy.
        s.active = false;
        s.cleanup = null;
        // Works on a reversed copy. paint removes plants top-down and then changes the ground, so
        // reversing restores the ground first and plants bottom-up, which lets restorable's
        // canSurvive check pass.
        var entries = new ArrayList<>(s.changes.entrySet());
        Collections.reverse(entries);
        s.undo = entries.iterator();
        tell(p, "Restoring the last trail session...");
        return 1;
    }

    static void tell(ServerPlayer p, String s) {
        p.sendSystemMessage(Component.literal(s));
    }

    /**
     * Rake sessions also need mayBuild. A posted BreakEvent lets protection handlers veto each
     * position, and it is posted for placements too. Unloaded chunks and positions outside the
     * world border always fail.
     */
    static boolean allowed(ServerPlayer p, Session s, BlockPos pos) {
        return (s.rakeId == null || p.mayBuild()) && s.level.hasChunkAt(pos) && s.level.getWorldBorder().isWithinBounds(pos)
                && s.level.mayInteract(p, pos)
                && !NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(s.level, pos, s.level.getBlockState(pos), p))
                        .isCanceled();
    }

    /**
     * Only reads the balance of the rake currently held; spending happens in change. On a
     * shortfall it ends the session and leaves endReason for the tick handler to report.
     */
    static boolean afford(ServerPlayer p, Session s, int units) {
        if (s.rakeId == null || TrailConfig.freeWork(p)) return true;
        ItemStack rake = TrailRake.held(p, s.rakeId);
        if (!rake.isEmpty() && TrailRake.balance(rake) >= units) return true;
        s.active = false;
        s.endReason = "Rake stopped: not enough work for the next block or plant column. "
                + "Load emeralds in its menu; " + command(s, "undo") + " is still available.";
        return false;
    }

    /**
     * Single path for painting, erasing and cleanup edits. It skips unchanged states, blocks
     * holding any block entity other than TrailGroundEntity, and positions that allowed rejects.
     */
    static void change(ServerPlayer p, Session s, BlockPos pos, BlockState after) {
        BlockState before = s.level.getBlockState(pos);
        BlockEntity entity = s.level.getBlockEntity(pos);
        if (before.equals(after) || entity != null && !(entity instanceof TrailGroundEntity)
                || !allowed(p, s, pos)) return;
        // The limit applies only to positions not yet recorded, so re-editing a recorded position
        // always gets past this check.
        if (!s.changes.containsKey(pos) && s.changes.size() >= LIMIT) {
            s.active = false;
            return;
        }
        // If the block is already trail ground, its stored material is carried forward. Otherwise
        // the new material is taken from the current block and a soil matched to the block below,
        // so erasing can later return the true original ground.
        TrailGroundEntity.Ground beforeGround = before.getBlock() instanceof TrailGroundBlock
                ? TrailGroundEntity.material(s.level, pos) : null;
        TrailGroundEntity.Ground afterGround = after.getBlock() instanceof TrailGroundBlock
                ? (beforeGround != null ? beforeGround : new TrailGroundEntity.Ground(before,
                        TrailMaterials.matchingSoil(before, s.level.getBlockState(pos.below())))) : null;
        // Non-trail blocks count as wear 0, so clearing a plant is priced as a 0 to 0 change.
        int units = TrailRake.cost(wear(before), wear(after));
        if (!afford(p, s, units)) return;
        // A snapshot is taken only for rake sessions, so a vetoed placement or a failed payment
        // can roll the block back.
        BlockSnapshot snapshot = s.rakeId == null ? null
                : BlockSnapshot.create(s.level.dimension(), s.level, pos);
        // Flag 18 (clients only, no neighbour shape updates) when removing to air; UPDATE_ALL
        // (neighbour updates and clients) when placing ground.
        if (s.level.setBlock(pos, after, after.isAir() ? 18 : Block.UPDATE_ALL)) {
            if (afterGround != null && s.level.getBlockEntity(pos) instanceof TrailGroundEntity terrain) {
                terrain.setGround(afterGround);
            }
            // The placement event is fired only for non-air results. Removal to air was already
            // checked by allowed's break event.
            if (snapshot != null && !after.isAir()
                    && EventHooks.onBlockPlace(p, snapshot, Direction.UP)) {
                snapshot.restore();
                return;
            }
            // Payment is taken after the block is set. If the rake is gone or spend fails, the
            // block is rolled back and the session ends. The snapshot is always non-null here
            // because rakeId is set.
            if (s.rakeId != null && !TrailConfig.freeWork(p)) {
                ItemStack rake = TrailRake.held(p, s.rakeId);
                if (rake.isEmpty() || !TrailRake.spend(rake, units)) {
                    snapshot.restore();
                    s.active = false;
                    s.endReason = "Rake stopped: work balance changed. Undo is still available.";
                    return;
                }
                p.getInventory().setChanged();
            }
            // Keeps the earliest before state and ground across repeated edits, so undo returns
            // each position to its state from before the session.
            Change first = s.changes.get(pos);
            s.changes.put(pos.immutable(), new Change(
                    first == null ? before : first.before(), after,
                    first == null ? beforeGround : first.beforeGround(), afterGround));
        }
    }

    static int wear(BlockState b) {
        return b.getBlock() instanceof TrailGroundBlock trail ? trail.wear() : 0;
    }

    /**
     * Maps distance from the path centre to a wear band from 4 down to 0. seed mod 101 gives a
     * jitter in [-0.175, 0.175], which keeps edges ragged but fixed per column. Example with width
     * 3 (radius 1.5) and no jitter: band 4 up to 0.85, band 3 up to 1.7, band 2 up to 2.4, band 1
     * up to 3.0.
     */
    static int band(double distance, int width, long seed) {
        double radius = width / 2.0;
        double jitter = (Math.floorMod(seed, 101) / 100.0 - 0.5) * 0.35;
        double d = distance + jitter;
        if (d <= Math.max(0.45, radius - 0.65)) return 4;
        if (d <= radius + 0.2) return 3;
        if (d <= radius + 0.9) return 2;
        if (d <= radius + 1.5) return 1;
        return 0;
    }

    /**
     * Density 5 returns band unchanged. For other values a SplitMix64-style mix of the position
     * gives two 32-bit uniforms. The upper half keeps a column with probability density/5 when
     * density is below 5, and the lower half rounds band*density/5 up at random.
     */
    static int densityWear(int band, int density, long position) {
        if (band == 0 || density == 0) return 0;
        if (density == 5) return band;
        long hash = position + 0x9E3779B97F4A7C15L;
        hash = (hash ^ hash >>> 30) * 0xBF58476D1CE4E5B9L;
        hash = (hash ^ hash >>> 27) * 0x94D049BB133111EBL;
        hash ^= hash >>> 31;
        double keep = (hash >>> 32) * (1.0 / (1L << 32));
        if (density < 5 && keep >= density / 5.0) return 0; // Clearing still removes vegetation.
        double fraction = (hash & 0xFFFFFFFFL) * (1.0 / (1L << 32));
        // Example: band 3 at density 7 gives scaled 4.2, which yields 4, or 5 (20% of the time)
        // clamped to 4. Band 2 at density 3 survives 60% of the time, then gives 1, or 2 (20% of
        // the time).
        double scaled = band * density / 5.0;
        int whole = (int) scaled;
        return Math.min(4, whole + (fraction < scaled - whole ? 1 : 0));
    }

    /**
     * paint calls this only when the target is higher than the current wear, so it only sees 1 to
     * 4. Any other value maps to the wear-1 block.
     */
    static BlockState state(int wear) {
        return switch (wear) {
            case 2 -> Trailbound.TRODDEN_TRAIL.get().defaultBlockState();
            case 3 -> Trailbound.GRASSY_DIRT_PATH.get().defaultBlockState();
            case 4 -> Trailbound.WORN_DIRT_TRAIL.get().defaultBlockState();
            default -> Trailbound.GRASSY_TRAIL.get().defaultBlockState();
        };
    }

    static boolean clearable(BlockState b) {
        return TrailVegetation.clearable(b);
    }

    /**
     * A stored base that is a bush or a replaceable block comes back as air rather than being
     * placed again.
     */
    static BlockState restoredGround(BlockState base) {
        return (base.getBlock() instanceof BushBlock || base.canBeReplaced())
                ? Blocks.AIR.defaultBlockState() : base;
    }

    /**
     * Computes what a worn block turns back into: its stored base material, with the snowy
     * property matched to whether snow lies above.
     */
    static BlockState grass(ServerLevel level, BlockPos pos) {
        BlockState base = restoredGround(TrailGroundEntity.material(level, pos).base());
        return base.hasProperty(SnowyDirtBlock.SNOWY)
                ? base.setValue(SnowyDirtBlock.SNOWY, level.getBlockState(pos.above()).is(BlockTags.SNOW))
                : base;
    }

    /**
     * The band reaches width/2 + 1.5 plus at most 0.175 of jitter, so the square must reach
     * ceil(width/2 + 1.7). Example: width 3 gives radius 4, which is a 9x9 grid of columns around
     * the sample point.
     */
    static void paint(ServerPlayer p, Session s, double x, double z) {
        int radius = (int) Math.ceil(s.width / 2.0 + 1.7);
        int y = p.blockPosition().getY() - 1;
        for (int dx = -radius; dx <= radius && s.active; dx++) {
            for (int dz = -radius; dz <= radius && s.active; dz++) {
                int bx = (int) Math.floor(x) + dx, bz = (int) Math.floor(z) + dz;
                // The seed uses y = 0, so jitter and density depend only on the column. Repeated
                // passes over the same spot give the same result.
                long position = BlockPos.asLong(bx, 0, bz);
                int band = band(Math.hypot(bx + 0.5 - x, bz + 0.5 - z), s.width, position);
                if (band == 0) continue;
                int target = densityWear(band, s.density, position);
                BlockPos ground = null;
                // Searches from one block above down to two below the block under the feet. It
                // takes the first eligible ground whose block above is air or clearable
                // vegetation, which follows gentle slopes.
                for (int dy = 1; dy >= -2; dy--) {
                    BlockPos q = new BlockPos(bx, y + dy, bz);
                    if (!s.level.hasChunkAt(q)) continue;
                    BlockState b = s.level.getBlockState(q), above = s.level.getBlockState(q.above());
                    if (TrailMaterials.eligible(b, s.level, q) && (above.isAir() || clearable(above))) {
                        ground = q;
                        break;
                    }
                    // A solid block that is neither clearable nor a candidate ends the search, so
                    // a trail is never placed under it.
                    if (!b.isAir() && !clearable(b) && !TrailMaterials.candidate(b)) break;
                }
                // Does the same checks as change, but skips the whole column early, before any
                // plants are touched.
                if (ground == null || s.level.getBlockEntity(ground) != null
                        && !(s.level.getBlockEntity(ground) instanceof TrailGroundEntity)
                        || !allowed(p, s, ground)) continue;
                if (s.erasing) {
                    if (wear(s.level.getBlockState(ground)) > 0) change(p, s, ground, grass(s.level, ground));
                } else if (band == 1) {
                    if (target > wear(s.level.getBlockState(ground))) change(p, s, ground, state(target));
                } else {
                    List<BlockPos> plants = TrailVegetation.column(s.level, ground);
                    // A null column is one TrailVegetation will not clear, so the position is left
                    // alone.
                    if (plants == null) continue;
                    // Counts only positions not yet recorded. The limit is checked for the whole
                    // column before anything changes, so a column is never left half-edited.
                    int needed = target > wear(s.level.getBlockState(ground)) && !s.changes.containsKey(ground) ? 1 : 0;
                    for (BlockPos plant : plants) if (!s.changes.containsKey(plant)) needed++;
                    if (s.changes.size() + needed > LIMIT) {
                        s.active = false;
                        return;
                    }
                    boolean clear = true;
                    // Every plant in the column must pass allowed before any of them is removed.
                    for (BlockPos plant : plants) if (!allowed(p, s, plant)) clear = false;
                    if (!clear) continue;
                    int currentWear = wear(s.level.getBlockState(ground));
                    // Checks the whole column's price in advance. change still charges block by
                    // block, and afford can end the session midway.
                    int work = target > currentWear ? TrailRake.cost(currentWear, target) : 0;
                    work += plants.size() * TrailRake.cost(0);
                    if (!afford(p, s, work)) return;
                    // Removes plants from the last listed entry back to the first. The reversed
                    // undo order then restores them in listed order, after the ground.
                    for (int i = plants.size() - 1; i >= 0; i--) {
                        change(p, s, plants.get(i), Blocks.AIR.defaultBlockState());
                    }
                    // Wear is read again because the plant removals or an earlier change may have
                    // altered the ground.
                    if (target > wear(s.level.getBlockState(ground))) change(p, s, ground, state(target));
                }
            }
        }
    }

    /**
     * Restores only blocks still in their recorded after state with matching ground material, so
     * blocks changed since then are left alone. Plants must be able to survive where they are
     * restored.
     */
    static boolean restorable(ServerPlayer p, Session s, BlockPos pos, Change c) {
        if (!s.level.hasChunkAt(pos) || !s.level.getBlockState(pos).equals(c.after())
                || !allowed(p, s, pos)) return false;
        if (c.afterGround() != null && !c.afterGround().equals(TrailGroundEntity.material(s.level, pos))) return false;
        if ((c.before().getBlock() instanceof BushBlock || c.before().getBlock() instanceof GrowingPlantBlock)
                && !c.before().canSurvive(s.level, pos)) return false;
        // The lower half of a double plant needs its upper half recorded and currently in either
        // its after or before state. If the upper half is still in its after state, it must also
        // pass allowed.
        if (c.before().getBlock() instanceof DoublePlantBlock
                && c.before().getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER) {
            BlockPos upper = pos.above();
            Change partner = s.changes.get(upper);
            if (partner == null || !s.level.hasChunkAt(upper)) return false;
            BlockState current = s.level.getBlockState(upper);
            if (!current.equals(partner.after()) && !current.equals(partner.before())) return false;
            if (current.equals(partner.after()) && !allowed(p, s, upper)) return false;
        }
        return true;
    }

    static void cleanup(ServerPlayer p, Session s) {
        // Cleanup is cancelled, not paused, if the player loses permission level 2 or leaves the
        // dimension. Recorded changes stay available for undo.
        if (!p.hasPermissions(2) || s.level != p.serverLevel()) {
            s.cleanup = null;
            tell(p, "Trail cleanup stopped. Undo is still available.");
            return;
        }
        int changed = 0;
        // Scans at most 4096 positions and changes at most 128 per tick. Example: radius 64 means
        // 2,146,689 cube positions, which takes at least 525 ticks.
        for (int scanned = 0; scanned < 4096 && changed < 128 && s.cleanup.hasNext(); scanned++) {
            BlockPos pos = s.cleanup.next();
            if (!s.cleanup.contains(pos) || pos.getY() < s.level.getMinBuildHeight()
                    || pos.getY() >= s.level.getMaxBuildHeight() || !s.level.hasChunkAt(pos)
                    || wear(s.level.getBlockState(pos)) == 0) continue;
            int before = s.changes.size();
            change(p, s, pos, grass(s.level, pos));
            // Counts only new entries, so positions that were already recorded do not use up the
            // 128-change budget.
            if (s.changes.size() > before) changed++;
            if (s.changes.size() >= LIMIT) break;
        }
        if (s.changes.size() >= LIMIT || !s.cleanup.hasNext()) {
            boolean capped = s.changes.size() >= LIMIT;
            s.cleanup = null;
            tell(p, "Trail cleanup " + (capped ? "stopped at the 30,000-change limit" : "finished")
                    + ": " + s.changes.size() + " blocks restored to their original ground. "
                    + "/trailbound trail undo restores this cleanup.");
        }
    }

    /**
     * The tick handler picks one job per tick, in this priority: undo first, then cleanup, then
     * painting. Each job does a bounded batch of work per tick.
     */
    @SubscribeEvent public static void tick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        Session s = sessions.get(p.getUUID());
        if (s == null) return;
        // Undo pauses rather than stops while the player lacks the rights or the rake, or is in
        // another dimension. It resumes once they return.
        if (s.undo != null) {
            if ((s.rakeId == null ? !p.hasPermissions(2)
                    : !p.mayBuild() || TrailRake.held(p, s.rakeId).isEmpty())
                    || s.level != p.serverLevel()) return;
            // Restores up to 256 recorded positions per tick. Every restore uses flag 18, the same
            // quiet update used when painting clears blocks to air.
            for (int i = 0; i < 256 && s.undo.hasNext(); i++) {
                var entry = s.undo.next();
                BlockPos pos = entry.getKey();
                Change c = entry.getValue();
                if (!restorable(p, s, pos, c)) continue;
                BlockSnapshot snapshot = s.rakeId == null ? null
                        : BlockSnapshot.create(s.level.dimension(), s.level, pos);
                if (s.level.setBlock(pos, c.before(), 18)) {
                    if (c.beforeGround() != null && s.level.getBlockEntity(pos) instanceof TrailGroundEntity terrain) {
                        terrain.setGround(c.beforeGround());
                    }
                    // For rake sessions, a placement veto rolls the restored block back. That
                    // position then stays in its painted state.
                    if (snapshot != null && !c.before().isAir()
                            && EventHooks.onBlockPlace(p, snapshot, Direction.UP)) {
                        snapshot.restore();
                    }
                }
            }
            // The session is removed when its iterator is exhausted, so each session can be undone
            // only once.
            if (!s.undo.hasNext()) {
                sessions.remove(p.getUUID());
                tell(p, "Undo finished. Changed, protected, unloaded, or unsupported blocks were left alone.");
            }
            return;
        }
        if (s.cleanup != null) {
            cleanup(p, s);
            return;
        }
        if (!s.active) return;
        // Painting stops for good, not just pauses, when the player loses rights or the rake, or
        // changes dimension.
        if ((s.rakeId == null ? !p.hasPermissions(2)
                : !p.mayBuild() || TrailRake.held(p, s.rakeId).isEmpty())
                || s.level != p.serverLevel()) {
            s.active = false;
            tell(p, "Trail operation stopped. " + command(s, "undo") + " is still available.");
            return;
        }
        // Shows the rake's mode and balance in the action bar once every 20 ticks.
        if (s.rakeId != null && p.tickCount % 20 == 0) {
            ItemStack rake = TrailRake.held(p, s.rakeId);
            p.displayClientMessage(Component.literal("Trail Rake: " + TrailRake.MODES[TrailRake.mode(rake)]
                    + " | " + (TrailConfig.freeWork(p) ? "Free work"
                    : TrailRake.points(TrailRake.balance(rake)) + " work points")), true);
        }
        // Being airborne or riding clears the last sample, so landing does not fill in the gap
        // with trail.
        if (!p.onGround() || p.isPassenger()) {
            s.x = Double.NaN;
            return;
        }
        double x = p.getX(), z = p.getZ();
        double distance = Double.isNaN(s.x) ? 0 : Math.hypot(x - s.x, z - s.z);
        // Moves under 0.45 are skipped and s.x stays put, so small moves add up until they cross
        // the threshold.
        if (!Double.isNaN(s.x) && distance < 0.45) return;
        // A jump of more than 8 blocks is treated as a teleport, and only the current point is
        // painted.
        if (distance > 8) s.x = Double.NaN;
        // Splits the move into steps of at most 0.5 blocks. Example: a 1.3-block move gives
        // ceil(2.6) = 3 steps, at 1/3, 2/3 and the full distance.
        int steps = Double.isNaN(s.x) ? 1 : Math.max(1, (int) Math.ceil(distance / 0.5));
        double fromX = Double.isNaN(s.x) ? x : s.x, fromZ = Double.isNaN(s.x) ? z : s.z;
        for (int i = 1; i <= steps && s.active; i++) {
            paint(p, s, fromX + (x - fromX) * i / steps, fromZ + (z - fromZ) * i / steps);
        }
        s.x = x;
        s.z = z;
        // A null endReason means the stop came from hitting the limit in change or paint.
        if (!s.active) tell(p, s.endReason != null ? s.endReason
                : "Trail stopped at the 30,000-change limit. " + command(s, "undo") + " is still available.");
    }

    /**
     * Halts painting and cleanup but keeps the session, so undo can still run after the player
     * reconnects with the same UUID.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        Session s = sessions.get(e.getEntity().getUUID());
        if (s != null) {
            s.active = false;
            s.cleanup = null;
        }
    }

    /**
     * Sessions are kept only in memory, so all undo history is lost when the server stops.
     */
    @SubscribeEvent public static void shutdown(ServerStoppedEvent e) { sessions.clear(); }
}
