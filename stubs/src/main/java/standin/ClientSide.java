// Stand-in host: the client half (client setup at boot; the screen, render, model and config console verbs).
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.function.IntUnaryOperator;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ClientSide {
	private static final int FULL_BRIGHT = 15728880, NO_OVERLAY = 655360;
	private static Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

	private ClientSide() {}

	/** Client setup, renderers, colour handlers, model baking. */
	static void boot(IEventBus bus) {
		Minecraft mc = Minecraft.getInstance();
		// Enqueued setup work runs right after this post on the same thread, where FML dispatches
		// setup listeners in parallel and runs the queue afterwards on the main thread.
		bus.post(new FMLClientSetupEvent()).runEnqueuedWork();
		bus.post(new EntityRenderersEvent.RegisterRenderers());
		renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(mc.font));
		bus.post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
		bus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors()));
		Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
		for (Block block : BuiltInRegistries.BLOCK) {
			BakedModel cube = SimpleBakedModel.of(BuiltInRegistries.BLOCK.getKey(block), true);
			// Every state of a block maps to the same model object, where the game bakes a model
			// for each variant from the block's blockstate file.
			for (BlockState state : block.getStateDefinition().getPossibleStates()) models.put(BlockModelShaper.stateToModelLocation(state), cube);
		}
		for (Item item : BuiltInRegistries.ITEM) {
			var id = BuiltInRegistries.ITEM.getKey(item);
			models.put(ModelResourceLocation.inventory(id), item instanceof BlockItem b
					? SimpleBakedModel.of(BuiltInRegistries.BLOCK.getKey(b.getBlock()), true) : SimpleBakedModel.of(id, false));
		}
		mc.getModelManager().setModels(bus.post(new ModelEvent.ModifyBakingResult(models)).getModels());
		bus.post(new ModelEvent.BakingCompleted());
	}

	/** The client console verbs; false if the verb is not one of them. */
	static boolean verb(String verb, String[] a) {
		switch (verb) {
			case "screen" -> screen();
			case "click" -> click(String.join(" ", a));
			case "type" -> type(Integer.parseInt(a[0]), String.join(" ", Arrays.copyOfRange(a, 1, a.length)));
			case "shot" -> shot(new File(a[0]));
			case "esc" -> { open().onClose(); Game.out.println("[screen] closed"); }
			case "render" -> render(pos(a));
			case "model" -> { if (a.length == 1 && a[0].equals("hand")) modelHand(); else model(pos(a)); }
			case "config" -> config();
			default -> { return false; }
		}
		return true;
	}

	private static BlockPos pos(String[] a) {
		if (a.length != 3) throw new IllegalArgumentException("expected x y z");
		return new BlockPos(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2])); }

	private static Screen open() {
		Screen s = Minecraft.getInstance().screen;
		if (s == null) throw new IllegalStateException("no screen open");
		return s;
	}

	private static String tip(AbstractWidget w) {
		return w.getTooltip() == null ? "" : w.getTooltip().toCharSequence(Minecraft.getInstance()).stream()
				.map(FormattedCharSequence::text).collect(Collectors.joining(" "));
	}

	private static void screen() {
		Screen s = open();
		Game.out.println("[screen] " + s.getTitle().getString());
		for (int i = 0; i < s.renderables.size(); i++) {
			AbstractWidget w = s.renderables.get(i);
			String kind = w instanceof EditBox ? "edit" : w instanceof Button ? "button" : w.getClass().getSimpleName();
			String text = w instanceof EditBox e ? e.getValue() : w.getMessage().getString();
			String state = w.isActive() ? w instanceof EditBox e && !e.isEditable() ? "read-only" : "active" : "inactive";
			String tip = tip(w);
			Game.out.println(i + " " + kind + " \"" + text + "\" " + state + (tip.isEmpty() || tip.equals(text) ? "" : " (" + tip + ")"));
		}
	}

	private static AbstractWidget widget(String key) {
		List<AbstractWidget> ws = open().renderables;
		if (key.matches("\\d+")) {
			int i = Integer.parseInt(key);
			if (i >= ws.size()) throw new IllegalArgumentException("no widget " + i);
			return ws.get(i);
		}
		for (AbstractWidget w : ws) if (w instanceof Button && w.getMessage().getString().equals(key)) return w;
		for (AbstractWidget w : ws) if (w instanceof Button && w.getMessage().getString().trim().equalsIgnoreCase(key.trim())) return w;
		for (AbstractWidget w : ws) if (w instanceof Button && tip(w).equalsIgnoreCase(key.trim())) return w;
		throw new IllegalArgumentException("no button " + key);
	}

	private static void click(String key) {
		if (!(widget(key) instanceof Button b)) throw new IllegalArgumentException("not a button: " + key);
		String label = b.getMessage().getString().isBlank() ? tip(b) : b.getMessage().getString();
		if (!b.isActive()) { Game.out.println("[screen] inactive: " + label); return; }
		Game.out.println("[click] " + label);
		b.onPress();
	}

	private static void type(int index, String text) {
		if (!(widget(String.valueOf(index)) instanceof EditBox e)) throw new IllegalArgumentException("not an edit box: " + index);
		if (!e.isActive() || !e.isEditable()) { Game.out.println("[screen] read-only: " + index); return; }
		e.setValue(text);
		Game.out.println("[type] " + index + " \"" + e.getValue() + "\"");
	}

	private static void shot(File file) {
		// Draws at a fixed 427 by 240 size with the mouse off-screen and partial tick 0, not at
		// the window's scaled size as the game does.
		BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
		open().render(new GuiGraphics(image), -1, -1, 0);
		try {
			if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
			ImageIO.write(image, "png", file);
		} catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
		Game.out.println("[shot] " + file);
	}

	@SuppressWarnings("unchecked")
	private static void render(BlockPos pos) {
		BlockEntity be = Game.clientLevel.getBlockEntity(pos);
		if (be == null) throw new IllegalStateException("no client block entity at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
		var renderer = (BlockEntityRenderer<BlockEntity>) renderers.get(be.getType());
		if (renderer == null) { Game.out.println("[render] no renderer for " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType())); return; }
		Recorder rec = new Recorder();
		// Uses partial tick 0 and the fixed light and overlay values above, where the game passes
		// the light level at the block's position.
		renderer.render(be, 0, new PoseStack(), rec, FULL_BRIGHT, NO_OVERLAY);
		rec.buffers.forEach((type, buf) -> Game.out.println("[render] " + type + ": " + buf));
		rec.texts.forEach(Game.out::println);
		if (rec.buffers.isEmpty() && rec.texts.isEmpty()) Game.out.println("[render] nothing drawn");
	}

	private static void model(BlockPos pos) {
		var level = Game.clientLevel;
		BlockState state = level.getBlockState(pos);
		BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
		ModelData data = model.getModelData(level, pos, state, level.getModelData(pos));
		Game.out.println("[model] " + BlockModelShaper.stateToModelLocation(state) + " " + model.getClass().getSimpleName());
		quads(model, state, data, tint -> Minecraft.getInstance().getBlockColors().getColor(state, level, pos, tint));
	}

	private static void modelHand() {
		ItemStack stack = Game.clientPlayer.getMainHandItem();
		if (stack.isEmpty()) { Game.out.println("[model] empty hand"); return; }
		var id = ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem()));
		BakedModel model = Minecraft.getInstance().getModelManager().getModel(id);
		BakedModel resolved = model.getOverrides().resolve(model, stack, Game.clientLevel, Game.clientPlayer, 0);
		if (resolved == null) resolved = model;
		Game.out.println("[model] " + id + " " + resolved.getClass().getSimpleName());
		quads(resolved, null, ModelData.EMPTY, tint -> Minecraft.getInstance().getItemColors().getColor(stack, tint));
	}

	/** Per side: quad count, tint indices and sprite names; then each tint index's colour. */
	private static void quads(BakedModel model, BlockState state, ModelData data, IntUnaryOperator colour) {
		Set<Integer> allTints = new TreeSet<>();
		for (int s = -1; s < 6; s++) {
			Direction side = s < 0 ? null : Direction.values()[s];
			// A fixed seed is used, where the game seeds from the block position, so random model
			// variants come out the same at every position.
			List<BakedQuad> quads = model.getQuads(state, side, RandomSource.create(42L), data, null);
			if (side == null && quads.isEmpty()) continue;
			Set<Integer> tints = new TreeSet<>();
			Set<String> sprites = new LinkedHashSet<>();
			for (BakedQuad q : quads) { tints.add(q.getTintIndex()); sprites.add(q.getSprite().contents().name().toString()); }
			allTints.addAll(tints);
			Game.out.println("  " + (side == null ? "unculled" : side.getName()) + ": " + quads.size() + " quads, tints " + tints + ", sprites " + sprites);
		}
		for (int tint : allTints) if (tint >= 0) {
			int c = colour.applyAsInt(tint);
			Game.out.println("  tint " + tint + " -> " + (c == -1 ? "-1 (no handler)" : String.format("#%06X", c & 0xFFFFFF)));
		}
	}

	private static void config() {
		Minecraft mc = Minecraft.getInstance();
		ModContainer container = ModList.get().getModContainerById(Game.modId).orElseThrow();
		var factory = container.getCustomExtension(IConfigScreenFactory.class)
				.orElseThrow(() -> new IllegalStateException("no config screen registered by " + Game.modId));
		mc.setScreen(factory.createScreen(container, mc.screen));
		screen();
	}

	private static String f(float v) { return String.format(Locale.ROOT, "%.3f", v); }

	/** A buffer source that records, per render type, vertex count, bounds and colours, and each text drawn. */
	private static final class Recorder implements MultiBufferSource, Font.TextSink {
		final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();
		final List<String> texts = new ArrayList<>();

		@Override
		public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new Buffer()); }

		@Override
		public void text(String text, Matrix4f pose, float x, float y, int color) {
			Vector3f p = pose.transformPosition(x, y, 0, new Vector3f());
			texts.add("[render] text \"" + text + "\" at " + f(p.x) + " " + f(p.y) + " " + f(p.z) + String.format(" colour #%08X", color));
		}
	}

	private static final class Buffer implements VertexConsumer {
		int count;
		final float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		final Set<String> colours = new LinkedHashSet<>();

		@Override
		public VertexConsumer addVertex(float x, float y, float z) {
			count++;
			float[] v = {x, y, z};
			for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], v[i]); max[i] = Math.max(max[i], v[i]); }
			return this;
		}

		@Override
		public VertexConsumer setColor(int r, int g, int b, int a) { colours.add(String.format("#%02X%02X%02X%02X", a, r, g, b)); return this; }

		/**
		 * The UV values, the second and third UV pairs and the normal are ignored here; only
		 * positions and colours are recorded.
		 */
		@Override
		public VertexConsumer setUv(float u, float v) { return this; }

		@Override
		public VertexConsumer setUv1(int u, int v) { return this; }

		@Override
		public VertexConsumer setUv2(int u, int v) { return this; }

		@Override
		public VertexConsumer setNormal(float x, float y, float z) { return this; }

		@Override
		public String toString() {
			return count + " vertices, x " + f(min[0]) + ".." + f(max[0]) + " y " + f(min[1]) + ".." + f(max[1])
					+ " z " + f(min[2]) + ".." + f(max[2]) + ", colours " + String.join(" ", colours);
		}
	}
}
