// Stand-in for Minecraft 1.21.1: game-level reads and writes over a netty ByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;

/**
 * This stub wraps a ByteBuf but does not extend it, while the game's FriendlyByteBuf is itself a
 * ByteBuf.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) { this.source = source; }

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & -128) != 0) {
			source.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = source.readByte();
			value |= (b & 127) << shift;
			if ((b & 128) == 0) return value;
		}
		throw new IllegalStateException("VarInt too big");
	}

	/**
	 * Only the character count is checked, while the game also rejects encodings longer than three
	 * bytes per allowed character.
	 */
	public FriendlyByteBuf writeUtf(String s, int maxLength) {
		if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String readUtf(int maxLength) {
		int bytes = readVarInt();
		// Bad lengths throw IllegalStateException here, while the game throws netty's
		// DecoderException.
		if (bytes < 0 || bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is invalid: " + bytes);
		String s = source.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
		if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }

	public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

	public FriendlyByteBuf writeUUID(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }

	public UUID readUUID() { return new UUID(readLong(), readLong()); }

	public FriendlyByteBuf writeBoolean(boolean value) {
		source.writeBoolean(value);
		return this;
	}

	public boolean readBoolean() { return source.readBoolean(); }

	public FriendlyByteBuf writeLong(long value) {
		source.writeLong(value);
		return this;
	}

	public long readLong() { return source.readLong(); }
}
