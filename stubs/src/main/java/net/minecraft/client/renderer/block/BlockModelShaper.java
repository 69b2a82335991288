// Stand-in for Minecraft 1.21.1: the model id of a block state ("ns:block#prop=value,...", properties by name).
package net.minecraft.client.renderer.block;

import java.util.Comparator;
import java.util.stream.Collectors;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
	public static ModelResourceLocation stateToModelLocation(BlockState state) {
		String variant = state.getValues().entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().getName()))
				.map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(","));
		return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) { return property.getName((T) value); }
}
