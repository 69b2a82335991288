// Stand-in for Minecraft 1.21.1: a property over enum constants, named by their lower-case constant names.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, List<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, clazz, values.length == 0 ? Arrays.asList(clazz.getEnumConstants()) : Arrays.asList(values));
    }

    @Override public List<T> getPossibleValues() { return values; }

    /**
     * The real property names values by getSerializedName(), which need not match the constant
     * name.
     */
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
