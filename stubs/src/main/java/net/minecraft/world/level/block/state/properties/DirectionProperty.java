// Stand-in for Minecraft 1.21.1: a property over directions (all six when none are given).
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;

import net.minecraft.core.Direction;

public final class DirectionProperty extends EnumProperty<Direction> {
    private DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, Arrays.asList(values.length == 0 ? Direction.values() : values));
    }

    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, values); }
}
