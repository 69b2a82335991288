// Stand-in for Minecraft 1.21.1: the object a use leaves in hand (the outcome itself is not kept).
package net.minecraft.world;

public class InteractionResultHolder<T> {
	private final T object;

	private InteractionResultHolder(T object) { this.object = object; }
	public T getObject() { return object; }

	public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(object); }
	public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean clientSide) {
		return new InteractionResultHolder<>(object);
	}
}
