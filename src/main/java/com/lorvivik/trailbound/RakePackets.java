/*
 * Carries the rake's settings panel between server and client. show builds a View from the held
 * rake, the player's build session and an emerald count, then sends it; receive queues the View to
 * clientView. The client answers with an Action, which handle checks on the main thread before
 * running the chosen command. handle applies new settings only while no work is in progress and
 * re-sends the view after funding.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class RakePackets {
	/**
	 * This does nothing until client code assigns a handler, so on the server it stays a no-op.
	 */
	public static Consumer<View> clientView = view -> {
	};

	public record View(int hand, UUID id, int mode, int width, int density, int work, int emeralds,
					   int status, boolean undo, boolean freeWork) implements CustomPacketPayload {
		public static final Type<View> TYPE = new Type<>(Trailbound.id("rake_view"));
		/**
		 * Both codecs must write and read their fields in the same order, so adding a field means
		 * changing both halves.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = StreamCodec.of((buffer, view) -> {
			buffer.writeVarInt(view.hand);
			buffer.writeUUID(view.id);
			buffer.writeVarInt(view.mode);
			buffer.writeVarInt(view.width);
			buffer.writeVarInt(view.density);
			buffer.writeVarInt(view.work);
			buffer.writeVarInt(view.emeralds);
			buffer.writeVarInt(view.status);
			buffer.writeBoolean(view.undo);
			buffer.writeBoolean(view.freeWork);
		}, buffer -> new View(buffer.readVarInt(), buffer.readUUID(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readBoolean(), buffer.readBoolean()));

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record Action(int hand, UUID id, int action, int mode, int width, int density) implements CustomPacketPayload {
		public static final Type<Action> TYPE = new Type<>(Trailbound.id("rake_action"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of((buffer, input) -> {
			buffer.writeVarInt(input.hand);
			buffer.writeUUID(input.id);
			buffer.writeVarInt(input.action);
			buffer.writeVarInt(input.mode);
			buffer.writeVarInt(input.width);
			buffer.writeVarInt(input.density);
		}, buffer -> new Action(buffer.readVarInt(), buffer.readUUID(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt()));

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}

		public boolean valid() {
			// Bounds are checked before use because hand indexes the InteractionHand values, and
			// anything outside 0 to 1 would throw there; a width of 10 or a density of 11 rejects
			// the whole packet.
			return hand >= 0 && hand <= 1 && action >= 0 && action <= 5 && mode >= 0 && mode <= 2 && width >= 1 && width <= 9 && density >= 0 && density <= 10;
		}
	}

	public static void show(ServerPlayer player, InteractionHand hand) {
		var stack = player.getItemInHand(hand);
		if (!stack.is(Trailbound.TRAIL_RAKE.get()))
			return;
		var id = TrailRake.identify(stack);
		var session = TrailBuilder.sessions.get(player.getUUID());
		// A session started by a different rake does not count as this rake's, so its status and
		// undo flag are not shown.
		boolean ours = session != null && id.equals(session.rakeId);
		// 2 = undo pending, 1 = raking, 0 = idle or another rake's session
		int status = ours ? session.undo != null ? 2 : session.active ? 1 : 0 : 0;
		int emeralds = 0;
		// Emeralds are summed over every inventory slot; for example, a stack of 64 plus one of 3
		// reports 67.
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			var item = player.getInventory().getItem(i);
			if (item.is(Items.EMERALD))
				emeralds += item.getCount();
		}
		// Undo is offered only for this rake's session when it has recorded changes and no undo is
		// already pending.
		PacketDistributor.sendToPlayer(player, new View(hand.ordinal(), id, TrailRake.mode(stack), TrailRake.width(stack), TrailRake.density(stack), TrailRake.balance(stack), emeralds, status, ours && !session.changes.isEmpty() && session.undo == null, TrailConfig.freeWork(player)));
	}

	public static void receive(View view, IPayloadContext context) {
		context.enqueueWork(() -> clientView.accept(view));
	}

	public static void handle(Action action, IPayloadContext context) {
		context.enqueueWork(() -> {
			// The packet comes from the client, so the player must still be allowed to build and
			// must not be spectating before anything runs.
			if (!action.valid() || !(context.player() instanceof ServerPlayer player) || !player.mayBuild() || player.isSpectator())
				return;
			var hand = InteractionHand.values()[action.hand];
			var stack = player.getItemInHand(hand);
			// The rake in that hand must carry the same id as the panel that sent the packet, so
			// an item swapped since the panel opened is ignored.
			if (!stack.is(Trailbound.TRAIL_RAKE.get()) || !action.id.equals(TrailRake.id(stack)))
				return;
			var session = TrailBuilder.sessions.get(player.getUUID());
			boolean ours = session != null && action.id.equals(session.rakeId);
			// Settings change only when there is no session or the session is fully idle, with no
			// raking, undo or cleanup in progress.
			if (session == null || (!session.active && session.undo == null && session.cleanup == null))
				TrailRake.configure(stack, action.mode, action.width, action.density);
			// Action 0 matches no case, so it only applies the settings above.
			switch (action.action) {
				case 1 -> TrailBuilder.startRake(player, stack);
				case 2 -> {
					if (ours)
						TrailBuilder.stop(player);
				}
				case 3 -> {
					if (ours)
						TrailBuilder.undo(player);
				}
				// Actions 4 and 5 pass 1 or 8 to TrailRake.fund along with the inventory's stacks;
				// when free work is on, nothing is taken.
				case 4, 5 -> {
					if (TrailConfig.freeWork(player)) {
						player.sendSystemMessage(Component.literal("Rake work is free; no emeralds are needed."));
					} else {
						List<ItemStack> inventory = new ArrayList<>();
						for (int i = 0; i < player.getInventory().getContainerSize(); i++)
							inventory.add(player.getInventory().getItem(i));
						if (!TrailRake.fund(stack, inventory, action.action == 4 ? 1 : 8))
							player.sendSystemMessage(Component.literal("Not enough emeralds, or the rake cannot hold that much work."));
					}
				}
			}
			player.getInventory().setChanged();
			// Only funding re-sends the view here, which refreshes the panel's balance and emerald
			// count.
			if (action.action == 4 || action.action == 5)
				show(player, hand);
		});
	}
}
