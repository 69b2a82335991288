/*
 * Defines the two editor payloads and their wire codecs: the server sends a View, and the client
 * answers with an Action carrying replacement boards. Both codecs share writeBoards and
 * readBoards, which fix the board count at WaypostData.SLOTS. show builds and sends a View, and
 * receive passes it to the clientView hook on the main thread. handle rechecks an Action on the
 * server before replacing the entity's boards and syncing.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Payloads for the waypost editor: the server sends a view, the client answers with edited boards.
 */
public final class WaypostPackets {
    /**
     * Client hook that receives each View; until something assigns it, arriving views are accepted
     * and ignored.
     */
    public static Consumer<View> clientView = view -> {
    };

    /**
     * Each board goes out as its name (at most 64 chars), then direction and color as var-ints. A
     * list whose size differs from SLOTS throws before any board is written.
     */
    private static void writeBoards(RegistryFriendlyByteBuf buffer, List<WaypostData.Board> boards) {
        if (boards.size() != WaypostData.SLOTS) {
            throw new IllegalArgumentException("Four boards required");
        }
        for (WaypostData.Board board : boards) {
            buffer.writeUtf(board.name(), 64);
            buffer.writeVarInt(board.direction());
            buffer.writeVarInt(board.color());
        }
    }

    /**
     * Reads exactly SLOTS boards in the writer's field order; names over the 64 limit fail to
     * decode.
     */
    private static List<WaypostData.Board> readBoards(RegistryFriendlyByteBuf buffer) {
        List<WaypostData.Board> boards = new ArrayList<>();
        for (int index = 0; index < WaypostData.SLOTS; index++) {
            boards.add(new WaypostData.Board(
                    buffer.readUtf(64),
                    buffer.readVarInt(),
                    buffer.readVarInt()
            ));
        }
        // Returns an unmodifiable list, so decoded boards cannot be changed later.
        return List.copyOf(boards);
    }

    public record View(BlockPos pos, List<WaypostData.Board> boards, String wood, boolean glowing, boolean editable)
            implements CustomPacketPayload {
        public static final Type<View> TYPE = new Type<>(Trailbound.id("waypost_view"));
        public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = StreamCodec.of(
                (buffer, message) -> {
                    buffer.writeBlockPos(message.pos);
                    writeBoards(buffer, message.boards);
                    buffer.writeUtf(message.wood, 256);
                    buffer.writeBoolean(message.glowing);
                    buffer.writeBoolean(message.editable);
                },
                buffer -> new View(buffer.readBlockPos(), readBoards(buffer), buffer.readUtf(256),
                        buffer.readBoolean(), buffer.readBoolean())
        );

        /**
         * Copies the list so later changes to the caller's list do not reach the payload;
         * List.copyOf also throws on null elements.
         */
        public View {
            boards = List.copyOf(boards);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Action(BlockPos pos, List<WaypostData.Board> boards) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(Trailbound.id("waypost_action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (buffer, message) -> {
                    buffer.writeBlockPos(message.pos);
                    writeBoards(buffer, message.boards);
                },
                buffer -> new Action(buffer.readBlockPos(), readBoards(buffer))
        );

        public Action {
            boards = List.copyOf(boards);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * True only for exactly SLOTS boards that each pass Board.valid; handle drops anything
         * else without a reply.
         */
        public boolean valid() {
            return boards.size() == WaypostData.SLOTS
                    && boards.stream().allMatch(WaypostData.Board::valid);
        }
    }

    /**
     * Only a ServerPlayer is sent anything. The wood travels as its block's display name passed
     * through TrailPackets.clean with 128, and editable carries this player's mayEdit result.
     */
    public static void show(Player player, WaypostEntity entity) {
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new View(
                    entity.getBlockPos(),
                    entity.worldBoards(),
                    TrailPackets.clean(entity.data.wood().getBlock().getName().getString(), 128),
                    entity.data.glowing(),
                    WaypostBlock.mayEdit(player, entity)
            ));
        }
    }

    public static void receive(View view, IPayloadContext context) {
        // enqueueWork moves the hook call from the network thread onto the main thread.
        context.enqueueWork(() -> clientView.accept(view));
    }

    public static void handle(Action action, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Gives up silently when the sender is not a server player or the boards fail
            // validation.
            if (!(context.player() instanceof ServerPlayer player) || !action.valid()) {
                return;
            }
            ServerLevel level = player.serverLevel();
            BlockPos pos = action.pos;
            // Requires a loaded chunk and a player within 8 blocks of the block centre, since 64
            // is 8 squared. E.g. a player 9 blocks away gives 81 > 64 and is ignored.
            if (!level.hasChunkAt(pos) || player.distanceToSqr(
                    pos.getX() + 0.5D,
                    pos.getY() + 0.5D,
                    pos.getZ() + 0.5D
            ) > 64.0D) {
                return;
            }
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // The block must still be a waypost, the player must pass mayEdit, and protectedEdit
            // must not refuse an edit on the top face.
            if (!(blockEntity instanceof WaypostEntity entity)
                    || !WaypostBlock.mayEdit(player, entity)
                    || WaypostBlock.protectedEdit(player, level, pos, Direction.UP)) {
                return;
            }
            // The client edits directions as shown in the world (show sends worldBoards), so each
            // direction is mapped back through the block's rotation and mirroring before storage,
            // after Board.clean.
            int rotation = entity.getBlockState().getValue(WaypostBlock.ROTATION);
            boolean mirrored = entity.getBlockState().getValue(WaypostBlock.MIRRORED);
            List<WaypostData.Board> rows = action.boards.stream()
                    .map(WaypostData.Board::clean)
                    .map(board -> new WaypostData.Board(
                            board.name(),
                            WaypostData.storedDirection(board.direction(), rotation, mirrored),
                            board.color()
                    ))
                    .toList();
            // Keeps the wood and glow flag, replaces the whole board list, then calls sync.
            entity.data = new WaypostData(entity.data.wood(), rows, entity.data.glowing());
            entity.sync();
        });
    }
}
