// Stand-in for NeoForge 21.1: registers payload types with their codec, handler and direction (kept for PacketDistributor).
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	/** Stand-in: one registered payload. */
	public record Entry(String version, boolean toServer, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {}

	private static final Map<ResourceLocation, Entry> PAYLOADS = new LinkedHashMap<>();
	/**
	 * The version is only copied into each Entry and never compared, while NeoForge checks it
	 * against the other side's during connection negotiation.
	 */
	private final String version;

	public PayloadRegistrar(String version) { this.version = version; }

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(type, new Entry(version, true, codec, handler));
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(type, new Entry(version, false, codec, handler));
	}

	private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Entry entry) {
		if (PAYLOADS.putIfAbsent(type.id(), entry) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice");
		return this;
	}

	/** Stand-in: the registered payload with this id, or null. */
	public static Entry get(ResourceLocation id) { return PAYLOADS.get(id); }
}
