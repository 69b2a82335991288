// Stand-in for NeoForge 21.1: sends a payload across the in-process connection: encoded, decoded, then handled on the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Game;

public final class PacketDistributor {
	private PacketDistributor() {}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		deliver(payload, true, Game.serverPlayer);
		for (CustomPacketPayload p : payloads) deliver(p, true, Game.serverPlayer);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		// Any player other than the one host player is dropped with a message, where NeoForge
		// would send to that player's connection.
		if (player != Game.serverPlayer) {
			Game.out.println("[network] dropped " + payload.type().id() + ": that player has no client");
			return;
		}
		deliver(payload, false, Game.clientPlayer);
		for (CustomPacketPayload p : payloads) deliver(p, false, Game.clientPlayer);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
		ResourceLocation id = payload.type().id();
		PayloadRegistrar.Entry entry = PayloadRegistrar.get(id);
		if (entry == null || entry.toServer() != toServer) {
			Game.out.println("[network] refused " + id + (entry == null ? ": not registered" : ": not a " + (toServer ? "server" : "client") + "bound payload"));
			return;
		}
		ByteBuf raw = Unpooled.buffer();
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(raw);
		StreamCodec codec = entry.codec();
		codec.encode(buf, payload);
		Object decoded = codec.decode(buf);
		if (raw.isReadable()) Game.out.println("[network] " + id + ": " + raw.readableBytes() + " bytes left unread");
		raw.release();
		List<Runnable> work = new ArrayList<>();
		((IPayloadHandler) entry.handler()).handle(decoded, new IPayloadContext() {
			@Override public Player player() { return receiver; }
			@Override public void enqueueWork(Runnable task) { work.add(task); }
		});
		for (int i = 0; i < work.size(); i++) work.get(i).run();
	}
}
