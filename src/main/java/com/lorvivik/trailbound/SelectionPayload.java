/*
 * Carries the brush colour and pattern chosen on the client and applies them to the brush in the
 * sender's hand. The codec writes hand, color and pattern as three varints in that order.
 */
package com.lorvivik.trailbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client-to-server brush selection synchronisation. */
public record SelectionPayload(int hand, int color, int pattern) implements CustomPacketPayload {
    public static final Type<SelectionPayload> TYPE = new Type<>(Trailbound.id("selection"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectionPayload> CODEC =
            StreamCodec.of((b, p) -> { b.writeVarInt(p.hand); b.writeVarInt(p.color); b.writeVarInt(p.pattern); },
                    b -> new SelectionPayload(b.readVarInt(), b.readVarInt(), b.readVarInt()));
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Work runs on the main thread; out-of-range values are dropped silently (hand 0 or 1, colour
     * 0 to 15, pattern 0 to 4), and nothing changes unless that hand holds a brush.
     */
    public static void handle(SelectionPayload p, IPayloadContext ctx) { ctx.enqueueWork(() -> {
        if (p.hand < 0 || p.hand > 1 || p.color < 0 || p.color > 15 || p.pattern < 0 || p.pattern > 4) return;
        ItemStack s = ctx.player().getItemInHand(p.hand == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        if (s.is(Trailbound.BRUSH.get())) TrailTool.select(s, p.color, p.pattern);
    }); }
}
