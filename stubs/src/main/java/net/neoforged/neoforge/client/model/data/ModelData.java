// Stand-in for NeoForge 21.1: an immutable map of model properties to values.
package net.neoforged.neoforge.client.model.data;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class ModelData {
	public static final ModelData EMPTY = builder().build();
	private final Map<ModelProperty<?>, Object> values;

	private ModelData(Map<ModelProperty<?>, Object> values) { this.values = values; }

	public static Builder builder() { return new Builder(new IdentityHashMap<>()); }

	public Builder derive() { return new Builder(new IdentityHashMap<>(values)); }

	public boolean has(ModelProperty<?> property) { return values.containsKey(property); }

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(ModelProperty<T> property) { return (T) values.get(property); }

	@Override
	public String toString() { return values.toString(); }

	public static final class Builder {
		private final Map<ModelProperty<?>, Object> values;

		private Builder(Map<ModelProperty<?>, Object> values) { this.values = values; }

		/**
		 * Stores any value, unlike NeoForge, whose with throws when the property's predicate
		 * rejects the value.
		 */
		public <T> Builder with(ModelProperty<T> property, T value) {
			values.put(property, value);
			return this;
		}

		public ModelData build() { return new ModelData(new IdentityHashMap<>(values)); }
	}
}
