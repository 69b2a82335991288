// Stand-in for NeoForge 21.1: collects a mod's entries for one registry and creates them, in order, when its RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean listening, registered;

	protected DeferredRegister(ResourceKey<? extends Registry<T>> key, String namespace) {
		this.key = key;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
		return new DeferredRegister<>(key, namespace);
	}

	public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

	public static Items createItems(String namespace) { return new Items(namespace); }

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		return add(new DeferredHolder<>(id(name)), supplier);
	}

	protected ResourceLocation id(String name) { return ResourceLocation.fromNamespaceAndPath(namespace, name); }

	protected <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> supplier) {
		if (registered) throw new IllegalStateException("Cannot register " + holder.getId() + ": its RegisterEvent has already fired");
		for (DeferredHolder<T, ?> h : entries.keySet())
			if (h.getId().equals(holder.getId())) throw new IllegalArgumentException("Duplicate registration " + holder.getId());
		entries.put(holder, supplier);
		return holder;
	}

	public void register(IEventBus bus) {
		if (listening) throw new IllegalStateException("DeferredRegister for " + namespace + " already registered to a bus");
		listening = true;
		bus.addListener(RegisterEvent.class, this::onRegister);
	}

	@SuppressWarnings("unchecked")
	private void onRegister(RegisterEvent event) {
		if (!event.getRegistryKey().equals(key)) return;
		registered = true;
		Registry<T> registry = (Registry<T>) event.getRegistry();
		// Each holder is bound straight to the object its supplier returned, whereas NeoForge's
		// holders look their value up in the registry by key.
		entries.forEach((holder, supplier) -> bind(holder, Registry.register(registry, holder.getId(), supplier.get())));
	}

	@SuppressWarnings("unchecked")
	private static <T, I extends T> void bind(DeferredHolder<T, I> holder, T value) { holder.value = (I) value; }

	public static class Blocks extends DeferredRegister<Block> {
		protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

		@Override
		public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
			return add(new DeferredBlock<>(id(name)), supplier);
		}
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) { super(Registries.ITEM, namespace); }

		@Override
		public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
			return add(new DeferredItem<>(id(name)), supplier);
		}

		public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
			return register(name, () -> new Item(properties));
		}

		public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredBlock<?> block) {
			return register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
		}
	}
}
