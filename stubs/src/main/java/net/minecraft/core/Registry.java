// Stand-in for Minecraft 1.21.1: a registry of values by id, in registration order, with stand-in tag storage.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	T get(ResourceLocation id);

	ResourceLocation getKey(T value);

	boolean containsKey(ResourceLocation id);

	Optional<T> getOptional(ResourceLocation id);

	Stream<T> stream();

	/**
	 * Tag members are set through this stub's setTag; the game's Registry has no setTag or hasTag
	 * and binds tags from data packs.
	 */
	void setTag(TagKey<T> tag, Collection<T> values);

	boolean hasTag(TagKey<T> tag, T value);

	default HolderLookup.RegistryLookup<T> asLookup() {
		return key -> getOptional(key.location()).map(value -> new Holder.Reference<>(key, value));
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
		return value;
	}
}
