// Stand-in for NeoForge 21.1: a registry entry declared before its registry event; bound when the DeferredRegister creates it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceLocation id;
	T value;

	protected DeferredHolder(ResourceLocation id) { this.id = id; }

	public ResourceLocation getId() { return id; }

	@Override
	public T get() {
		if (value == null) throw new NullPointerException("Registry entry " + id + " used before it was registered");
		return value;
	}
}
