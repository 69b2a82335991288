/*
 * Carries trail-sign data between server and client as two custom payloads. View is sent by
 * showSign with the sign's current fields and an editable flag, and the client passes it to
 * clientView. Action comes back with edited values; handle checks the sender, distance, ownership
 * and a block-place event before writing them to the TrailSignEntity and calling sync. Both
 * handlers defer their work to ctx.enqueueWork, so the entity and the clientView hook are touched
 * only inside that queued task. clean is shared with the sign block, so names from items and from
 * packets get the same limit.
 */
package com.lorvivik.trailbound;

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
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class TrailPackets {
    // Handler for received sign views; does nothing unless replaced on the client.
    public static Consumer<View> clientView = v -> {};

    /**
     * Drops ISO control characters and code point 167, then stops at the first code point that
     * would push the result past len UTF-16 chars, so a surrogate pair is never split; e.g. with
     * len 48, 47 chars kept and a two-char emoji next, the result ends at 47. Whitespace is
     * stripped only after truncation, so the result can be shorter than len.
     */
    public static String clean(String s, int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length();) {
            int c = s.codePointAt(i);
            i += Character.charCount(c);
            if (Character.isISOControl(c) || c == 167) continue;
            if (b.length() + Character.charCount(c) > len) break;
            b.appendCodePoint(c);
        }
        return b.toString().strip();
    }

    public record View(BlockPos pos, String title, int color, int arrow, boolean editable) implements CustomPacketPayload {
        public static final Type<View> TYPE = new Type<>(Trailbound.id("trail_view"));
        public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = StreamCodec.of(
                (b, v) -> {
                    b.writeBlockPos(v.pos);
                    // The wire limit of 96 is looser than the 48 that clean enforces on the
                    // server; readUtf(96) rejects anything longer when decoding.
                    b.writeUtf(v.title, 96);
                    b.writeVarInt(v.color);
                    b.writeVarInt(v.arrow);
                    b.writeBoolean(v.editable);
                },
                b -> new View(b.readBlockPos(), b.readUtf(96), b.readVarInt(), b.readVarInt(), b.readBoolean()));

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Action(BlockPos pos, String title, int color, int arrow) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(Trailbound.id("trail_action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (b, a) -> {
                    b.writeBlockPos(a.pos);
                    b.writeUtf(a.title, 96);
                    b.writeVarInt(a.color);
                    b.writeVarInt(a.arrow);
                },
                b -> new Action(b.readBlockPos(), b.readUtf(96), b.readVarInt(), b.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }

        /**
         * Accepts only color indices 0..15 and arrow values 0..3, the same ranges the screen and
         * the sign block use.
         */
        public boolean valid() { return color >= 0 && color < 16 && arrow >= 0 && arrow < 4; }
    }

    public static void showSign(Player player, TrailSignEntity s) {
        if (player instanceof ServerPlayer sp) {
            // editable is true only for the owner who may also build; an unowned sign (null owner)
            // is read-only for everyone.
            PacketDistributor.sendToPlayer(sp, new View(s.getBlockPos(), s.name, s.color, s.arrow,
                    s.owner != null && s.owner.equals(player.getUUID()) && player.mayBuild()));
        }
    }

    public static void receive(View v, IPayloadContext ctx) {
        ctx.enqueueWork(() -> clientView.accept(v));
    }

    public static void handle(Action a, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer p) || !a.valid() || !p.mayBuild()) return;
            ServerLevel level = p.serverLevel();
            // hasChunkAt comes first so a far-off position never loads a chunk; the squared
            // distance to the block center must be at most 64, i.e. within 8 blocks, so a player
            // 8.1 blocks away (65.61) is refused.
            if (!level.hasChunkAt(a.pos) || p.distanceToSqr(a.pos.getX() + 0.5, a.pos.getY() + 0.5, a.pos.getZ() + 0.5) > 64) return;
            if (!level.mayInteract(p, a.pos)) return;
            BlockEntity be = level.getBlockEntity(a.pos);
            if (!(be instanceof TrailSignEntity s) || s.owner == null || !s.owner.equals(p.getUUID())) return;
            BlockSnapshot snapshot = BlockSnapshot.create(level.dimension(), level, a.pos);
            // onBlockPlace returns true when a listener cancels the event, which aborts the edit
            // before any field changes.
            if (EventHooks.onBlockPlace(p, snapshot, s.getBlockState().getValue(RecreationSignBlock.FACING))) return;
            String t = clean(a.title, 48);
            // A title that cleans down to nothing or only whitespace falls back to "Trail".
            s.name = t.isBlank() ? "Trail" : t;
            s.color = a.color;
            s.arrow = a.arrow;
            s.sync();
        });
    }
}
