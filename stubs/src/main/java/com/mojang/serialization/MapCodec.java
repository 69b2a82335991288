// Stand-in for DataFixerUpper: a map codec that only holds the factory it was built from.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
	private final Function<?, ? extends A> factory;

	private MapCodec(Function<?, ? extends A> factory) { this.factory = factory; }

	public static <P, A> MapCodec<A> of(Function<P, ? extends A> factory) { return new MapCodec<>(factory); }
}
