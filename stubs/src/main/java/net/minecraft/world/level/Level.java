// Stand-in for Minecraft 1.21.1 + NeoForge 21.1: one world: a flat world under a map of changed blocks, block entities, and the server's sync to its client copy.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.Fluid;
import standin.Game;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    /** Server side: the client's copy of this world, kept in step by setBlock (flag 2) and sendBlockUpdated. */
    @Nullable public Level mirror;
    /** Every position set since the world was made; all others hold the flat world. */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Fluid ticks asked for by scheduleTick: position to delay (nothing runs them). */
    private final Map<BlockPos, Integer> fluidTicks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private RegistryAccess registryAccess;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public ResourceKey<Level> dimension() { return OVERWORLD; }

    @Override public RegistryAccess registryAccess() {
        if (registryAccess == null) registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        return registryAccess;
    }

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public boolean hasChunkAt(BlockPos pos) { return Math.abs(pos.getX()) <= 256 && Math.abs(pos.getZ()) <= 256; }

    public WorldBorder getWorldBorder() { return worldBorder; }

    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.getY();
        if (y < getMinBuildHeight() || y >= getMaxBuildHeight() || y > 63) return Blocks.AIR.defaultBlockState();
        return (y == 63 ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Puts a block entity in place if the block there takes it (the host's reload uses this). */
    public void setBlockEntity(BlockEntity be) {
        if (!be.getType().isValid(getBlockState(be.getBlockPos()))) return;
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    /** Stand-in: every block entity of this level (a live view). */
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /** Flags: 2 copies the change to the client, 16 skips the neighbours' shape updates. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        pos = pos.immutable();
        if (!isClientSide) old.onRemove(this, pos, state, (flags & 64) != 0);
        blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (!old.is(state.getBlock()) || !be.getType().isValid(state))) blockEntities.remove(pos);
        else if (be != null) be.setBlockState(state);
        if (!blockEntities.containsKey(pos) && state.getBlock() instanceof EntityBlock eb && (be = eb.newBlockEntity(pos, state)) != null) {
            be.setLevel(this);
            blockEntities.put(pos, be);
        }
        if ((flags & 2) != 0 && mirror != null) {
            mirror.setBlock(pos, state, flags & ~2 | 16);
            BlockEntity server = blockEntities.get(pos), client = mirror.getBlockEntity(pos);
            if (server != null && client != null) client.handleUpdateTag(server.getUpdateTag(registryAccess()), mirror.registryAccess());
        }
        if ((flags & 16) == 0)
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n), updated = ns.updateShape(d.getOpposite(), state, this, n, pos);
                if (updated != ns) setBlock(n, updated, 3);
            }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0)); }

    /** On the server, sends the block entity's update packet to the client's copy of that block entity. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = blockEntities.get(pos);
        if (isClientSide || mirror == null || be == null) return;
        ClientboundBlockEntityDataPacket packet = be.getUpdatePacket();
        BlockEntity client = mirror.getBlockEntity(pos);
        if (packet != null && client != null) client.onDataPacket(packet, mirror.registryAccess());
    }

    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { fluidTicks.put(pos.immutable(), delay); }

    /** Prints the sound when this side's player would hear it: the server skips the player who played it on their client. */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (isClientSide ? player != null && player == Game.clientPlayer : player == null || player != Game.serverPlayer)
            Game.out.println("[sound] " + sound.getLocation());
    }
}
