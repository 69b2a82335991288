// Stand-in for Minecraft 1.21.1: block state property values an item applies when placed.
package net.minecraft.world.item.component;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
	public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

	public BlockState apply(BlockState state) {
		var definition = state.getBlock().getStateDefinition();
		for (Map.Entry<String, String> e : properties.entrySet()) {
			Property<?> property = definition.getProperty(e.getKey());
			if (property != null) state = with(state, property, e.getValue());
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
		return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
	}
}
