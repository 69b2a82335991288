// Stand-in for Minecraft 1.21.1: the registry implementation (insertion-ordered maps, identity reverse lookup).
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
	private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	/**
	 * Only duplicate ids are refused; the game also rejects a value registered twice and any
	 * registration after freezing. Here a second id for the same value replaces its entry in ids.
	 */
	public Holder.Reference<T> register(ResourceKey<T> id, T value) {
		if (byId.containsKey(id.location())) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
		byKey.put(id, value);
		byId.put(id.location(), value);
		ids.put(value, id.location());
		return new Holder.Reference<>(id, value);
	}

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override public T get(ResourceLocation id) { return byId.get(id); }

	@Override public ResourceLocation getKey(T value) { return ids.get(value); }

	@Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

	@Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

	@Override public Stream<T> stream() { return byId.values().stream(); }

	@Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

	@Override
	public void setTag(TagKey<T> tag, Collection<T> values) {
		Set<T> set = Collections.newSetFromMap(new IdentityHashMap<>());
		set.addAll(values);
		tags.put(tag, set);
	}

	@Override public boolean hasTag(TagKey<T> tag, T value) { return tags.getOrDefault(tag, Set.of()).contains(value); }
}
