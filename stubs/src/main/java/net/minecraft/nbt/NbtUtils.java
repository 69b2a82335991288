// Stand-in for Minecraft 1.21.1: block states to and from NBT ({Name:"ns:id",Properties:{k:"v"}}).
package net.minecraft.nbt;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
	private NbtUtils() {}

	public static CompoundTag writeBlockState(BlockState state) {
		CompoundTag tag = new CompoundTag();
		tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
		CompoundTag properties = new CompoundTag();
		for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet())
			properties.putString(e.getKey().getName(), name(e.getKey(), e.getValue()));
		if (!properties.isEmpty()) tag.put("Properties", properties);
		return tag;
	}

	public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
		// A malformed Name gives air here through tryParse, while the game uses
		// ResourceLocation.parse, which throws on bad characters.
		ResourceLocation id = tag.contains("Name", Tag.TAG_STRING) ? ResourceLocation.tryParse(tag.getString("Name")) : null;
		Block block = id == null ? null : blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(null);
		if (block == null) return Blocks.AIR.defaultBlockState();
		BlockState state = block.defaultBlockState();
		CompoundTag properties = tag.getCompound("Properties");
		for (String key : properties.getAllKeys()) {
			Property<?> property = block.getStateDefinition().getProperty(key);
			if (property != null) state = set(state, property, properties.getString(key));
		}
		return state;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) { return property.getName((T) value); }

	private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, String value) {
		// An unknown property value silently keeps the state here, while the game also logs a
		// warning.
		return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
	}
}
