/*
 * Client-only mod bus handlers that set up block and item tints, wrapped baked models, render
 * layers, block entity renderers and the config screen. Setup also fills the static callbacks used
 * to open the blaze, waypost, trail and rake screens; ClientHooks.open does nothing until that
 * assignment runs. After every model bake the CairnMesh and WaypostRenderer caches are cleared so
 * they rebuild against the new models.
 */
package com.lorvivik.trailbound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@EventBusSubscriber(modid = "trailbound", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    @SubscribeEvent
    public static void trailColors(RegisterColorHandlersEvent.Block e) {
        e.register((state, level, pos, index) -> {
            // With no level or position, tints use the legacy ground.
            TrailGroundEntity.Ground ground = level == null || pos == null
                    ? TrailGroundEntity.Ground.LEGACY
                    : TrailGroundEntity.material(level, pos);
            // Tint indices from 1024 upward belong to the soil layer
            boolean soil = index >= TrailSurfaceModel.SOIL_TINT;
            // Soil indices are shifted down before being forwarded, so SOIL_TINT itself asks the
            // soil block's handler for tint 0; lower indices reach the base block unchanged.
            BlockState source = soil ? ground.soil() : ground.base();
            return Minecraft.getInstance().getBlockColors().getColor(
                    source, level, pos, soil ? index - TrailSurfaceModel.SOIL_TINT : index);
        },
                Trailbound.GRASSY_TRAIL.get(), Trailbound.TRODDEN_TRAIL.get(),
                Trailbound.GRASSY_DIRT_PATH.get(), Trailbound.WORN_DIRT_TRAIL.get());
    }

    @SubscribeEvent
    public static void trailItemColors(RegisterColorHandlersEvent.Item e) {
        // Waypost items use the item tint of their wood block, so each wood variant tints like
        // that block's item.
        e.register((stack, index) -> Minecraft.getInstance().getItemColors().getColor(
                new ItemStack(WaypostItem.wood(stack).getBlock()), index), Trailbound.WAYPOST_ITEM.get());
        // Trail items tint only layer 0, using the grass block item color; every other layer
        // returns -1, which leaves it untinted.
        e.register((stack, index) -> index == 0 ? Minecraft.getInstance().getItemColors()
                .getColor(new ItemStack(Blocks.GRASS_BLOCK), 0) : -1,
                Trailbound.GRASSY_TRAIL_ITEM.get(), Trailbound.TRODDEN_TRAIL_ITEM.get(),
                Trailbound.GRASSY_DIRT_PATH_ITEM.get(), Trailbound.WORN_DIRT_TRAIL_ITEM.get());
    }

    @SubscribeEvent
    public static void connectedTrails(ModelEvent.ModifyBakingResult event) {
        event.getModels().replaceAll((id, model) -> {
            // Only this mod's models are replaced: the inventory waypost model gets its own
            // wrapper, the four trail surfaces get wear levels 1 to 4, and all others stay as
            // baked.
            if (!id.id().getNamespace().equals("trailbound")) return model;
            if (id.id().getPath().equals("waypost") && id.variant().equals("inventory"))
                return new WaypostItemModel(model);
            int wear = switch (id.id().getPath()) {
                case "grassy_trail" -> 1;
                case "trodden_trail" -> 2;
                case "grassy_dirt_path" -> 3;
                case "worn_dirt_trail" -> 4;
                default -> 0;
            };
            return wear == 0 ? model : new TrailSurfaceModel(model, wear);
        });
    }

    @SubscribeEvent
    public static void models(ModelEvent.BakingCompleted event) {
        CairnMesh.clearCache();
        WaypostRenderer.clearCache();
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        ModList.get().getModContainerById("trailbound").orElseThrow()
                .registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // Render layer changes go through enqueueWork so they run on the main thread instead of
        // the parallel setup thread.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(Trailbound.GRASSY_TRAIL.get(), RenderType.cutoutMipped());
            ItemBlockRenderTypes.setRenderLayer(Trailbound.TRODDEN_TRAIL.get(), RenderType.cutoutMipped());
        });
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(Trailbound.GRASSY_DIRT_PATH.get(), RenderType.cutoutMipped());
            ItemBlockRenderTypes.setRenderLayer(Trailbound.WORN_DIRT_TRAIL.get(), RenderType.cutoutMipped());
        });
        // ClientHooks keeps its no-op opener until this line runs.
        ClientHooks.opener = ClientEvents::open;
        WaypostPackets.clientView = view ->
                Minecraft.getInstance().setScreen(new WaypostScreen(view));
        TrailPackets.clientView = view ->
                Minecraft.getInstance().setScreen(new TrailScreen(view));
        RakePackets.clientView = view ->
                Minecraft.getInstance().setScreen(new RakeScreen(view));
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(Trailbound.MARKER.get(), MarkerRenderer::new);
        e.registerBlockEntityRenderer(Trailbound.TRAIL_SIGN_ENTITY.get(), TrailSignRenderer::new);
        e.registerBlockEntityRenderer(Trailbound.WAYPOST_ENTITY.get(), WaypostRenderer::new);
    }

    /**
     * Opens the blaze screen for the given hand; installed as ClientHooks.opener during client
     * setup.
     */
    public static void open(InteractionHand hand) {
        Minecraft.getInstance().setScreen(new BlazeScreen(hand));
    }
}
