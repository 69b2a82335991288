/*
 * Registers the mod's blocks, items, block entity types, recipe serializer and creative tab
 * through deferred registers. The mod constructor binds those registers to the mod event bus,
 * loads the server config and declares the network payloads. Static fields initialize in textual
 * order when the class loads, queuing entries before the constructor attaches the registers, so
 * BLOCKS and ITEMS must come before registerSigns and any field that calls them directly. The
 * suppliers passed to register run later, during registry events, which is why they may call get()
 * on other holders.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Trailbound.ID)
public final class Trailbound {
	/**
	 * Namespace of every id built by id(), including the tags at the end of the class.
	 */
	public static final String ID = "trailbound";
	public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
	public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);
	public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(Registries.RECIPE_SERIALIZER, ID);
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);
	/**
	 * CAIRN and BLAZE share MarkerBlock and differ in the flag and properties: the blaze has a
	 * tenth of the strength and no collision.
	 */
	public static final DeferredBlock<MarkerBlock> CAIRN = BLOCKS.register("cairn", () -> new MarkerBlock(false,
		BlockBehaviour.Properties.of().strength(1f).noOcclusion().sound(SoundType.STONE)));
	public static final DeferredBlock<MarkerBlock> BLAZE = BLOCKS.register("blaze", () -> new MarkerBlock(true,
		BlockBehaviour.Properties.of().strength(.1f).noCollission().noOcclusion().sound(SoundType.WOOD)));
	/**
	 * Each name becomes the registry id recreation_sign_<name> for a block and its item, and the
	 * thirty entries also fix the order of the signs in the creative tab.
	 */
	public static final String[] SIGN_NAMES = {"blank", "campsite", "hiking_trail", "picnic", "campfire", "water", "viewpoint", "shelter", "restroom", "fishing", "no_camping", "arrow_left", "arrow_right", "arrow_straight", "waterfall", "swimming", "boat_launch", "climbing", "danger", "trail_closed", "no_fire", "no_fishing", "wildlife", "parking", "information", "trailhead", "bridge", "cave", "horse_trail", "cycling"};

	/**
	 * Runs once, from the SIGNS initializer at class load, registering into both BLOCKS and ITEMS,
	 * so it depends on those fields already being set.
	 */
	private static List<DeferredBlock<RecreationSignBlock>> registerSigns() {
		ArrayList<DeferredBlock<RecreationSignBlock>> signs = new ArrayList<>();
		for (String name : SIGN_NAMES) {
			DeferredBlock<RecreationSignBlock> block = BLOCKS.register("recreation_sign_" + name, () -> new RecreationSignBlock(
				BlockBehaviour.Properties.of().strength(.8f).noOcclusion().noCollission().sound(SoundType.WOOD)));
			ITEMS.registerSimpleBlockItem(block);
			signs.add(block);
		}
		return List.copyOf(signs);
	}
	/**
	 * Unmodifiable, and in SIGN_NAMES order.
	 */
	public static final List<DeferredBlock<RecreationSignBlock>> SIGNS = registerSigns();
	/**
	 * The wear gives each of the four trail ground blocks a distinct value, 1 to 4.
	 */
	public static final DeferredBlock<TrailGroundBlock> GRASSY_TRAIL = BLOCKS.register("grassy_trail", () -> new TrailGroundBlock(
		1, BlockBehaviour.Properties.of().strength(.6f).sound(SoundType.GRASS)));
	public static final DeferredBlock<TrailGroundBlock> TRODDEN_TRAIL = BLOCKS.register("trodden_trail", () -> new TrailGroundBlock(
		2, BlockBehaviour.Properties.of().strength(.6f).sound(SoundType.GRAVEL)));
	public static final DeferredItem<BlockItem> GRASSY_TRAIL_ITEM = ITEMS.registerSimpleBlockItem(GRASSY_TRAIL);
	public static final DeferredItem<BlockItem> TRODDEN_TRAIL_ITEM = ITEMS.registerSimpleBlockItem(TRODDEN_TRAIL);
	public static final DeferredBlock<TrailGroundBlock> GRASSY_DIRT_PATH = BLOCKS.register("grassy_dirt_path", () -> new TrailGroundBlock(
		3, BlockBehaviour.Properties.of().strength(.6f).sound(SoundType.GRAVEL)));
	public static final DeferredItem<BlockItem> GRASSY_DIRT_PATH_ITEM = ITEMS.registerSimpleBlockItem(GRASSY_DIRT_PATH);
	public static final DeferredBlock<TrailGroundBlock> WORN_DIRT_TRAIL = BLOCKS.register("worn_dirt_trail", () -> new TrailGroundBlock(
		4, BlockBehaviour.Properties.of().strength(.6f).sound(SoundType.GRAVEL)));
	public static final DeferredItem<BlockItem> WORN_DIRT_TRAIL_ITEM = ITEMS.registerSimpleBlockItem(WORN_DIRT_TRAIL);
	public static final DeferredBlock<TrailSignBlock> TRAIL_SIGN = BLOCKS.register("trail_sign", () -> new TrailSignBlock(BlockBehaviour.Properties.of().strength(.8f).noOcclusion().noCollission().sound(SoundType.WOOD)));
	public static final DeferredItem<BlockItem> TRAIL_SIGN_ITEM = ITEMS.registerSimpleBlockItem(TRAIL_SIGN);
	public static final DeferredBlock<WaypostBlock> WAYPOST = BLOCKS.register("waypost", () -> new WaypostBlock(BlockBehaviour.Properties.of().strength(1f).noOcclusion().sound(SoundType.WOOD)));
	/**
	 * Uses WaypostItem instead of a simple block item. WAYPOST.get() sits inside the supplier so
	 * it resolves when items register, after blocks exist.
	 */
	public static final DeferredItem<WaypostItem> WAYPOST_ITEM = ITEMS.register("waypost", () -> new WaypostItem(WAYPOST.get(), new Item.Properties()));
	/**
	 * build(null) passes no data-fixer type; only WAYPOST is a valid block for this entity type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WaypostEntity>> WAYPOST_ENTITY = ENTITIES.register("waypost", () -> BlockEntityType.Builder.of(WaypostEntity::new, WAYPOST.get()).build(null));
	/**
	 * SimpleCraftingRecipeSerializer needs only the WaypostRecipe constructor, so the recipe
	 * carries no serialized fields of its own.
	 */
	public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<WaypostRecipe>> WAYPOST_RECIPE = RECIPES.register("waypost", () -> new SimpleCraftingRecipeSerializer<>(WaypostRecipe::new));
	public static final DeferredItem<TrailRake> TRAIL_RAKE = ITEMS.register("trail_rake", TrailRake::new);
	/**
	 * Names all four trail ground blocks as valid for this entity type; a trail ground block left
	 * off this list could not hold a TrailGroundEntity.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TrailGroundEntity>> TRAIL_GROUND_ENTITY = ENTITIES.register("trail_ground", () -> BlockEntityType.Builder.of(TrailGroundEntity::new, GRASSY_TRAIL.get(), TRODDEN_TRAIL.get(), GRASSY_DIRT_PATH.get(), WORN_DIRT_TRAIL.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TrailSignEntity>> TRAIL_SIGN_ENTITY = ENTITIES.register("trail_sign", () -> BlockEntityType.Builder.of(TrailSignEntity::new, TRAIL_SIGN.get()).build(null));
	/**
	 * The flags line up with the markers: true for the blaze brush as for BLAZE, and false for the
	 * cairn builder as for CAIRN.
	 */
	public static final DeferredItem<TrailTool> BRUSH = ITEMS.register("blaze_brush", () -> new TrailTool(true));
	public static final DeferredItem<TrailTool> BUILDER = ITEMS.register("cairn_builder", () -> new TrailTool(false));
	/**
	 * A plain item limited to one per stack.
	 */
	public static final DeferredItem<Item> SCRAPER = ITEMS.registerSimpleItem("scraper", new Item.Properties().stacksTo(1));
	/**
	 * One entity type serves both marker blocks.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MarkerEntity>> MARKER = ENTITIES.register("marker", () -> BlockEntityType.Builder.of(MarkerEntity::new, CAIRN.get(), BLAZE.get()).build(null));
	/**
	 * The TagKey only names the tag; its members come from data files under this mod's namespace,
	 * as for SURFACES below.
	 */
	public static final TagKey<Item> STONES = TagKey.create(Registries.ITEM, id("cairn_materials"));
	public static final TagKey<Block> SURFACES = TagKey.create(Registries.BLOCK, id("blaze_surfaces"));

	/**
	 * NeoForge passes the mod event bus and the container into this constructor.
	 */
	public Trailbound(IEventBus bus, ModContainer container) {
		// A SERVER config, read from trailbound-server.toml; TrailConfig values such as the
		// protected and extra clearable blocks come from here.
		container.registerConfig(ModConfig.Type.SERVER, TrailConfig.SPEC, "trailbound-server.toml");
		// Each deferred register must be attached to the bus here, before registry events fire, or
		// its queued entries are never registered.
		BLOCKS.register(bus);
		ITEMS.register(bus);
		ENTITIES.register(bus);
		RECIPES.register(bus);
		TABS.register(bus);
		// Added after TABS.register(bus); this works because a deferred register keeps accepting
		// entries until its registry event runs.
		TABS.register("trail_tools", () -> CreativeModeTab.builder()
			.title(Component.literal("Trailbound"))
			.icon(() -> BRUSH.toStack())
			.displayItems((params, out) -> {
				out.accept(BRUSH.get());
				out.accept(BUILDER.get());
				out.accept(SCRAPER.get());
				out.accept(TRAIL_RAKE.get());
				// Signs appear as their block items from registerSigns, in SIGN_NAMES order.
				for (DeferredBlock<RecreationSignBlock> sign : SIGNS) out.accept(sign.get().asItem());
				out.accept(TRAIL_SIGN_ITEM.get());
				// One waypost per wood type enabled under the current feature flags.
				for (Block wood : WaypostMaterials.woods(params.enabledFeatures())) out.accept(WaypostItem.create(wood.defaultBlockState()));
			}).build());
		// Payload registrar version "3", which client and server must share. playToServer handlers
		// run on the server for packets the client sends, and playToClient handlers run on the
		// client. Trail, Rake and Waypost each pair an Action sent to the server with a View sent
		// back, while SelectionPayload travels to the server only.
		bus.addListener((RegisterPayloadHandlersEvent e) -> e.registrar("3")
			.playToServer(SelectionPayload.TYPE, SelectionPayload.CODEC, SelectionPayload::handle)
			.playToServer(TrailPackets.Action.TYPE, TrailPackets.Action.CODEC, TrailPackets::handle)
			.playToClient(TrailPackets.View.TYPE, TrailPackets.View.CODEC, TrailPackets::receive)
			.playToServer(RakePackets.Action.TYPE, RakePackets.Action.CODEC, RakePackets::handle)
			.playToClient(RakePackets.View.TYPE, RakePackets.View.CODEC, RakePackets::receive)
			.playToServer(WaypostPackets.Action.TYPE, WaypostPackets.Action.CODEC, WaypostPackets::handle)
			.playToClient(WaypostPackets.View.TYPE, WaypostPackets.View.CODEC, WaypostPackets::receive));
	}
}
