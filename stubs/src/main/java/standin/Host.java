// Stand-in host for Minecraft 1.21.1 + NeoForge 21.1: boots the mod and runs the server-side console verbs.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
	static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
	final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	final List<CustomRecipe> recipes = new ArrayList<>();
	boolean stopped;

	public static void main(String[] args) throws Exception {
		Host h = start(Path.of(args[0]), Path.of(args[1]), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; !h.stopped && (line = in.readLine()) != null; ) h.run(line);
		if (!h.stopped) h.run("stop");
		System.exit(0);
	}

	public static Host start(Path mod, Path world, PrintStream out) throws Exception {
		Host h = new Host();
		Game.out = new PrintStream(new OutputStream() {
			@Override public void write(int b) { out.write(b); h.buf.write(b); }
			@Override public void write(byte[] b, int o, int n) { out.write(b, o, n); h.buf.write(b, o, n); }
			@Override public void flush() { out.flush(); }
		}, true, UTF_8);
		h.boot(mod.toAbsolutePath(), world);
		return h;
	}

	// ---- boot ----

	void boot(Path mod, Path world) throws Exception {
		MethodHandles.lookup().ensureInitialized(Blocks.class);
		MethodHandles.lookup().ensureInitialized(Items.class);
		Path root = root(mod);
		ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()}, Host.class.getClassLoader());
		List<Config> mods = new TomlParser().parse(Files.readString(root.resolve("META-INF/neoforge.mods.toml"), UTF_8)).get("mods");
		String modId = Game.modId = mods.getFirst().get("modId");
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = new ModContainer(modId);
		Class<?> modClass = null;
		List<Path> classes;
		try (Stream<Path> s = Files.walk(root)) { classes = s.filter(p -> p.toString().endsWith(".class")).sorted().toList(); }
		for (Path p : classes) {
			String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
			if (name.startsWith("META-INF") || name.endsWith("module-info") || name.endsWith("package-info")) continue;
			Class<?> c = Class.forName(name, false, loader);
			if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)) modClass = c;
			EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
			if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)))
				(sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
		}
		if (modClass == null) throw new IllegalStateException("no @Mod class for " + modId);
		Constructor<?> k = modClass.getDeclaredConstructors()[0];
		// Any constructor parameter that is not IEventBus or ModContainer gets Dist.CLIENT,
		// whatever its type, whereas NeoForge rejects unsupported parameter types and passes the
		// side actually running for a Dist parameter.
		k.newInstance(Arrays.stream(k.getParameterTypes())
			.map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : (Object) Dist.CLIENT).toArray());
		for (Registry<?> r : List.<Registry<?>>of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
				BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.CREATIVE_MODE_TAB))
			modBus.post(new RegisterEvent(r.key(), r));
		modBus.post(new RegisterPayloadHandlersEvent());
		List<Path> roots = List.of(root(Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI())), root);
		loadTags(roots, "block", BuiltInRegistries.BLOCK);
		loadTags(roots, "item", BuiltInRegistries.ITEM);
		loadRecipes(roots);
		loadLang(roots);
		for (ModConfig c : container.getConfigs()) {
			Path f = world.resolve(c.getType() == ModConfig.Type.SERVER ? "serverconfig" : "config").resolve(c.getFileName());
			Files.createDirectories(f.getParent());
			((ModConfigSpec) c.getSpec()).load(f);
		}
		ClientSide.boot(modBus);
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		login();
		Game.out.println("[host] ready: " + modId);
	}

	static Path root(Path p) throws Exception {
		return Files.isDirectory(p) ? p : FileSystems.newFileSystem(p, (ClassLoader) null).getPath("/");
	}

	/** Calls f(namespace:path, file) for each JSON file under <root>/<kind>/<ns>/<dir>/. */
	static void each(List<Path> roots, String kind, String dir, BiConsumer<ResourceLocation, Path> f) throws Exception {
		for (Path root : roots) {
			Path base = root.resolve(kind);
			if (!Files.isDirectory(base)) continue;
			List<Path> spaces;
			try (Stream<Path> s = Files.list(base)) { spaces = s.sorted().toList(); }
			for (Path ns : spaces) {
				Path d = ns.resolve(dir);
				if (!Files.isDirectory(d)) continue;
				List<Path> files;
				try (Stream<Path> s = Files.walk(d)) { files = s.filter(p -> p.toString().endsWith(".json")).sorted().toList(); }
				String space = ns.getFileName().toString().replace("/", "");
				for (Path p : files) f.accept(ResourceLocation.fromNamespaceAndPath(space,
					d.relativize(p).toString().replaceAll("\\.json$", "")), p);
			}
		}
	}

	static JsonObject json(Path p) {
		try { return JsonParser.parseString(Files.readString(p, UTF_8)).getAsJsonObject(); }
		catch (Exception e) { throw new IllegalStateException(p + ": " + e.getMessage(), e); }
	}

	static <T> void loadTags(List<Path> roots, String dir, Registry<T> reg) throws Exception {
		Map<ResourceLocation, List<JsonElement>> raw = new LinkedHashMap<>();
		each(roots, "data", "tags/" + dir, (id, p) -> {
			JsonObject j = json(p);
			List<JsonElement> list = raw.computeIfAbsent(id, x -> new ArrayList<>());
			if (j.has("replace") && j.get("replace").getAsBoolean()) list.clear();
			j.getAsJsonArray("values").forEach(list::add);
		});
		for (ResourceLocation id : raw.keySet()) reg.setTag(TagKey.create(reg.key(), id), resolve(id, raw, reg, new HashSet<>()));
	}

	static <T> Set<T> resolve(ResourceLocation id, Map<ResourceLocation, List<JsonElement>> raw, Registry<T> reg, Set<ResourceLocation> seen) {
		Set<T> out = new LinkedHashSet<>();
		if (!seen.add(id) || !raw.containsKey(id)) return out;
		for (JsonElement e : raw.get(id)) {
			String s = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
			if (s.startsWith("#")) out.addAll(resolve(ResourceLocation.parse(s.substring(1)), raw, reg, seen));
			else if (reg.containsKey(ResourceLocation.parse(s))) out.add(reg.get(ResourceLocation.parse(s)));
		}
		return out;
	}

	void loadRecipes(List<Path> roots) throws Exception {
		each(roots, "data", "recipe", (id, p) -> {
			JsonObject j = json(p);
			String cat = j.has("category") ? j.get("category").getAsString() : "misc";
			// Only recipes whose serializer is a SimpleCraftingRecipeSerializer are kept, so
			// shaped, shapeless and other recipe types are skipped, whereas the game loads every
			// registered recipe type.
			if (BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(j.get("type").getAsString())) instanceof SimpleCraftingRecipeSerializer<?> s)
				recipes.add((CustomRecipe) s.create(CraftingBookCategory.valueOf(cat.toUpperCase(Locale.ROOT))));
			else Game.out.println("[host] recipe skipped: " + id);
		});
	}

	static void loadLang(List<Path> roots) throws Exception {
		Map<String, String> lang = new HashMap<>();
		each(roots, "assets", "lang", (id, p) -> {
			// Only en_us files are read, so other locales never reach Language here.
			if (id.getPath().equals("en_us")) json(p).entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
		});
		Language.load(lang);
	}

	void login() {
		ServerLevel sl = new ServerLevel();
		ClientLevel cl = new ClientLevel();
		sl.mirror = cl;
		// The UUID hashes the bare name, whereas the game's offline UUID hashes "OfflinePlayer:"
		// followed by the name.
		ServerPlayer sp = new ServerPlayer(sl, UUID.nameUUIDFromBytes("Player".getBytes(UTF_8)));
		Player cp = new Player(cl, sp.getUUID(), sp.getInventory()) {};
		Game.serverLevel = sl;
		Game.clientLevel = cl;
		Game.serverPlayer = sp;
		Game.clientPlayer = cp;
		for (Player p : both()) {
			p.setPos(0.5, 64, 0.5);
			p.setYRot(0);
			p.setOnGround(true);
			p.setGameMode(GameType.SURVIVAL);
		}
		sp.setPermissionLevel(4);
	}

	static List<Player> both() { return List.of(Game.serverPlayer, Game.clientPlayer); }

	// ---- console ----

	public String run(String line) {
		buf.reset();
		String[] w = line.trim().split(" +");
		try {
			if (line.isBlank() || line.startsWith("#")) return "";
			if (line.startsWith("/")) command(line.trim().substring(1));
			else if (!verb(w[0], Arrays.copyOfRange(w, 1, w.length)) && !ClientSide.verb(w[0], Arrays.copyOfRange(w, 1, w.length)))
				Game.out.println("[host] unknown: " + w[0]);
		} catch (Exception e) {
			Game.out.println("[error] " + e);
		}
		Game.out.flush();
		return buf.toString(UTF_8);
	}

	/** Runs the lines in turn and returns what they printed, joined. */
	public String run(String... lines) {
		StringBuilder b = new StringBuilder();
		for (String l : lines) b.append(run(l));
		return b.toString();
	}

	boolean verb(String v, String[] a) throws Exception {
		switch (v) {
			case "setblock" -> fill(pos(a, 0), pos(a, 0), a[3]);
			case "fill" -> fill(pos(a, 0), pos(a, 3), a[6]);
			case "block" -> block(pos(a, 0));
			case "give" -> give(stack(a));
			case "offhand" -> Game.serverPlayer.setItemInHand(InteractionHand.OFF_HAND, stack(a));
			case "slot" -> Game.serverPlayer.getInventory().selected = Math.clamp(Integer.parseInt(a[0]), 0, 8);
			case "inv" -> inv();
			case "mode" -> both().forEach(p -> p.setGameMode(GameType.valueOf(a[0].toUpperCase(Locale.ROOT))));
			case "op" -> Game.serverPlayer.setPermissionLevel(Integer.parseInt(a[0]));
			case "sneak" -> both().forEach(p -> p.setShiftKeyDown(a[0].equals("on")));
			case "tp" -> tp(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Float.parseFloat(a[3]) : null);
			case "walk" -> walk(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
			case "tick" -> { for (int i = a.length > 0 ? Integer.parseInt(a[0]) : 1; i > 0; i--) tick(); }
			case "use" -> use(a.length < 4 ? null : hit(pos(a, 0), a[3]));
			case "break" -> breakBlock(pos(a, 0));
			case "pick" -> pick(pos(a, 0));
			case "hover" -> hover();
			case "craft" -> craft(a);
			case "tab" -> tab();
			case "reload" -> reload();
			case "logout" -> logout();
			case "stop" -> stop();
			default -> { return false; }
		}
		return true;
	}

	void command(String c) {
		try { dispatcher.execute(c, Game.serverPlayer.createCommandSourceStack()); }
		catch (CommandSyntaxException e) { Game.out.println("[error] " + e.getMessage()); }
	}

	static BlockPos pos(String[] a, int i) {
		return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	static <T> T lookup(Registry<T> reg, String id) {
		ResourceLocation rl = ResourceLocation.parse(id);
		if (!reg.containsKey(rl)) throw new IllegalArgumentException("unknown id " + id);
		return reg.get(rl);
	}

	static BlockState state(String spec) {
		int b = spec.indexOf('[');
		Block block = lookup(BuiltInRegistries.BLOCK, b < 0 ? spec : spec.substring(0, b));
		BlockState s = block.defaultBlockState();
		if (b >= 0) for (String kv : spec.substring(b + 1, spec.length() - 1).split(",")) {
			String[] p = kv.split("=");
			Property<?> prop = block.getStateDefinition().getProperty(p[0].trim());
			if (prop == null) throw new IllegalArgumentException("no property " + p[0]);
			s = with(s, prop, p[1].trim());
		}
		return s;
	}

	static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String v) {
		return s.setValue(p, p.getValue(v).orElseThrow(() -> new IllegalArgumentException("bad value " + v)));
	}

	static void fill(BlockPos a, BlockPos b, String spec) {
		BlockState s = state(spec);
		for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
			for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
				for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
					Game.serverLevel.setBlock(new BlockPos(x, y, z), s, 3);
	}

	static void block(BlockPos p) {
		for (Level l : List.<Level>of(Game.serverLevel, Game.clientLevel)) {
			BlockEntity be = l.getBlockEntity(p);
			Game.out.println("[" + (l.isClientSide ? "client" : "server") + "] " + NbtUtils.writeBlockState(l.getBlockState(p))
				+ (be == null ? "" : " " + be.saveWithoutMetadata(l.registryAccess())));
		}
	}

	static ItemStack stack(String[] a) {
		return new ItemStack(lookup(BuiltInRegistries.ITEM, a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1);
	}

	static String id(ItemStack s) { return BuiltInRegistries.ITEM.getKey(s.getItem()).toString(); }

	static void give(ItemStack s) {
		Game.out.println("[give] " + s.getCount() + " " + id(s));
		if (!Game.serverPlayer.getInventory().add(s)) Game.out.println("[host] inventory full");
	}

	static void inv() {
		Inventory inv = Game.serverPlayer.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack s = inv.getItem(i);
			if (s.isEmpty()) continue;
			CustomData data = s.get(DataComponents.CUSTOM_DATA);
			BlockItemStateProperties props = s.get(DataComponents.BLOCK_STATE);
			Game.out.println("[inv] " + i + (i == inv.selected ? "*" : "") + " " + s.getCount() + " " + id(s)
				+ (props == null ? "" : " " + props.properties()) + (data == null ? "" : " " + data.copyTag()));
		}
	}

	static void tp(double x, double y, double z, Float yaw) {
		for (Player p : both()) {
			p.setPos(x, y, z);
			if (yaw != null) p.setYRot(yaw);
		}
	}

	static void walk(double x, double z) {
		Player p = Game.serverPlayer;
		double x0 = p.getX(), z0 = p.getZ(), d = Math.hypot(x - x0, z - z0);
		int n = (int) Math.ceil(d / 0.25);
		for (int i = 1; i <= n; i++) {
			double f = Math.min(1, i * 0.25 / d);
			tp(x0 + (x - x0) * f, p.getY(), z0 + (z - z0) * f, null);
			tick();
		}
		Game.out.println("[walk] at " + p.getX() + " " + p.getY() + " " + p.getZ() + " after " + n + " ticks");
	}

	static void tick() {
		// A tick here only increments each player's tickCount and posts PlayerTickEvent.Post for
		// the server player, whereas the game also posts the Pre event, fires tick events for the
		// client player and advances levels and entities.
		both().forEach(p -> p.tickCount++);
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(Game.serverPlayer));
	}

	static BlockHitResult hit(BlockPos p, String face) {
		Direction d = Direction.byName(face);
		if (d == null) throw new IllegalArgumentException("bad face " + face);
		return new BlockHitResult(new Vec3(p.getX() + 0.5 + 0.5 * d.getStepX(), p.getY() + 0.5 + 0.5 * d.getStepY(),
			p.getZ() + 0.5 + 0.5 * d.getStepZ()), d, p, false);
	}

	/** Client first, then server; the item's use in the air follows when the client's click on the block passed. */
	static void use(BlockHitResult hit) {
		InteractionResult c = hit == null ? InteractionResult.PASS : useOn(Game.clientPlayer, Game.clientLevel, hit);
		if (hit != null) useOn(Game.serverPlayer, Game.serverLevel, hit);
		if (c.consumesAction() || c == InteractionResult.FAIL) return;
		useItem(Game.clientPlayer, Game.clientLevel);
		useItem(Game.serverPlayer, Game.serverLevel);
	}

	static InteractionResult useOn(Player p, Level l, BlockHitResult hit) {
		ItemStack stack = p.getMainHandItem();
		BlockState st = l.getBlockState(hit.getBlockPos());
		if (!(p.isShiftKeyDown() && (!stack.isEmpty() || !p.getOffhandItem().isEmpty()))) {
			ItemInteractionResult r = st.useItemOn(stack, l, p, MAIN, hit);
			if (r.consumesAction()) return r.result();
			if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
				InteractionResult r2 = st.useWithoutItem(l, p, hit);
				if (r2.consumesAction()) return r2;
			}
		}
		// Unlike the game, there is no item cooldown check, the off hand is never tried, and
		// creative mode does not restore the stack count after useOn.
		return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(p, MAIN, hit));
	}

	static void useItem(Player p, Level l) {
		ItemStack stack = p.getMainHandItem();
		if (stack.isEmpty()) return;
		InteractionResultHolder<ItemStack> r = stack.use(l, p, MAIN);
		if (r.getObject() != stack) p.setItemInHand(MAIN, r.getObject());
	}

	static void breakBlock(BlockPos pos) {
		ServerLevel l = Game.serverLevel;
		ServerPlayer p = Game.serverPlayer;
		BlockState st = l.getBlockState(pos);
		if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(l, pos, st, p)).isCanceled()) {
			Game.out.println("[break] refused");
			return;
		}
		// Drops go straight into the inventory through give and are computed whether or not the
		// held tool can harvest the block, with no tool damage, whereas the game spawns item
		// entities in the world and drops them only when the player can harvest the block.
		if (!p.isCreative()) st.getDrops(new LootParams.Builder().withParameter(LootContextParams.TOOL, p.getMainHandItem())
			.withOptionalParameter(LootContextParams.THIS_ENTITY, p)
			.withOptionalParameter(LootContextParams.BLOCK_ENTITY, l.getBlockEntity(pos))).forEach(Host::give);
		l.removeBlock(pos, false);
	}

	static void pick(BlockPos pos) {
		BlockState st = Game.clientLevel.getBlockState(pos);
		ItemStack s = st.getBlock().getCloneItemStack(st, hit(pos, "up"), Game.clientLevel, pos, Game.clientPlayer);
		// The picked stack overwrites the main hand in any game mode, whereas the game's
		// pick-block creates a new stack only in creative and otherwise selects a matching stack
		// already in the inventory.
		Game.clientPlayer.setItemInHand(MAIN, s);
		Game.out.println("[pick] " + id(s));
	}

	static void hover() {
		ItemStack s = Game.clientPlayer.getMainHandItem();
		List<Component> lines = new ArrayList<>();
		s.getItem().appendHoverText(s, Item.TooltipContext.of(Game.clientLevel), lines, TooltipFlag.NORMAL);
		Game.out.println("[hover] " + s.getHoverName().getString());
		lines.forEach(c -> Game.out.println("[hover]   " + c.getString()));
	}

	void craft(String[] a) {
		if (a.length != 9) throw new IllegalArgumentException("craft needs 9 slots");
		CraftingInput in = CraftingInput.of(3, 3, Arrays.stream(a).map(s -> s.equals("-") ? ItemStack.EMPTY : stack(new String[] {s})).toList());
		for (CustomRecipe r : recipes) if (r.matches(in, Game.serverLevel)) {
			ItemStack out = r.assemble(in, Game.serverLevel.registryAccess());
			Game.out.println("[craft] " + out.getCount() + " " + id(out) + " \"" + out.getHoverName().getString() + "\"");
			give(out);
			return;
		}
		Game.out.println("[craft] no result");
	}

	static void tab() {
		for (CreativeModeTab t : BuiltInRegistries.CREATIVE_MODE_TAB) {
			if (!BuiltInRegistries.CREATIVE_MODE_TAB.getKey(t).getNamespace().equals(Game.modId)) continue;
			t.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, Game.serverLevel.registryAccess()));
			Game.out.println("[tab] " + t.getDisplayName().getString());
			for (ItemStack s : t.getDisplayItems()) Game.out.println("[tab] " + id(s) + " \"" + s.getHoverName().getString() + "\"");
		}
	}

	static void reload() {
		int n = 0;
		for (Level l : List.<Level>of(Game.serverLevel, Game.clientLevel)) for (BlockEntity be : List.copyOf(l.blockEntities())) {
			var tag = be.saveWithoutMetadata(l.registryAccess());
			BlockEntity fresh = ((EntityBlock) be.getBlockState().getBlock()).newBlockEntity(be.getBlockPos(), be.getBlockState());
			fresh.loadWithComponents(tag, l.registryAccess());
			l.setBlockEntity(fresh);
			n++;
		}
		Game.out.println("[host] reloaded " + n + " block entities");
	}

	static void logout() {
		// Only the logout event is posted, the same player objects stay in place and no
		// PlayerLoggedInEvent follows, whereas the game discards the player and builds a new one
		// at the next login.
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(Game.serverPlayer));
		Game.out.println("[host] logged out; logged in");
	}

	void stop() {
		// Only ServerStoppedEvent is posted, without the ServerStoppingEvent that the game fires
		// before it.
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
		stopped = true;
		Game.out.println("[host] stopped");
	}
}
