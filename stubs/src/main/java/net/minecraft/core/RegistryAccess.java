// Stand-in for Minecraft 1.21.1: access to every registry, backed by a registry of registries.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	<E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

	@Override
	default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		return this.<T>registryOrThrow(key).asLookup();
	}

	static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
		// Only registryOrThrow is given here; the game's RegistryAccess also offers registry(key),
		// which returns an Optional.
		return new RegistryAccess() {
			@Override
			@SuppressWarnings("unchecked")
			public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
				Registry<?> registry = registries.get(key.location());
				if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
				return (Registry<E>) registry;
			}
		};
	}
}
