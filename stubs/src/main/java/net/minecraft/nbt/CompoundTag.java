// Stand-in for Minecraft 1.21.1: an NBT map from names to tags; toString gives SNBT with sorted keys.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Only int, boolean, string, int-array and UUID helpers exist here, while the game's CompoundTag
 * also reads and writes long, short, float, double and long-array values.
 */
public class CompoundTag implements Tag {
	private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
	private final Map<String, Tag> tags = new HashMap<>();

	public Tag put(String key, Tag tag) { return tags.put(key, tag); }

	public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }

	public void putBoolean(String key, boolean value) { put(key, ByteTag.valueOf(value)); }

	public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

	public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }

	public void putUUID(String key, UUID id) {
		long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
		putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
	}

	public byte getTagType(String key) {
		Tag t = tags.get(key);
		return t == null ? TAG_END : t.getId();
	}

	public boolean contains(String key) { return tags.containsKey(key); }

	public boolean contains(String key, int type) {
		int id = getTagType(key);
		return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
	}

	public int getInt(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }

	public byte getByte(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsByte() : 0; }

	public boolean getBoolean(String key) { return getByte(key) != 0; }

	public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

	public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }

	public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

	public ListTag getList(String key, int type) {
		return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
	}

	public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }

	public UUID getUUID(String key) {
		int[] a = getIntArray(key);
		if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	/**
	 * The set returned here cannot be changed, while the game's getAllKeys hands back the live key
	 * set.
	 */
	public Set<String> getAllKeys() { return Collections.unmodifiableSet(tags.keySet()); }

	public boolean isEmpty() { return tags.isEmpty(); }

	@Override public byte getId() { return TAG_COMPOUND; }

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.put(k, v.copy()));
		return copy;
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

	@Override public int hashCode() { return tags.hashCode(); }

	@Override
	public String toString() {
		return tags.keySet().stream().sorted()
				.map(k -> (SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quoteAndEscape(k)) + ":" + tags.get(k))
				.collect(Collectors.joining(",", "{", "}"));
	}
}
