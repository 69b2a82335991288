/*
 * Draws a waypost as a block-entity render: a full-height square post, plus one arrow-shaped board
 * per named row. Each shape is built from hand-listed quads that borrow the sprite and tint of the
 * matching face of the wood block's model. Each board's name is then drawn on both of its faces.
 * Face textures are looked up once per wood state and kept in a static cache until clearCache
 * empties it. All geometry is given in sixteenths of a block and divided by 16 in quad, which also
 * applies face shading and tint.
 */
package com.lorvivik.trailbound;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Renders the waypost post and its arrow boards in the wood's own textures, with names on both sides.
 */
public final class WaypostRenderer implements BlockEntityRenderer<WaypostEntity> {
    /**
     * Texture and model tint index for one face; tint -1 means the face is drawn untinted.
     */
    private record Surface(TextureAtlasSprite sprite, int tint) {
    }

    /**
     * Six Surfaces per wood state, indexed by Direction ordinal and shared by every renderer
     * instance. Entries persist until clearCache runs, so changed models need that call before new
     * sprites appear.
     */
    private static final Map<BlockState, Surface[]> SURFACES = new ConcurrentHashMap<>();
    private final Font font;

    public WaypostRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public AABB getRenderBoundingBox(WaypostEntity entity) {
        // Widens the box half a block on x and z, so geometry reaching up to half a block beyond
        // the block's sides still counts as visible.
        return new AABB(entity.getBlockPos()).inflate(0.5D, 0.0D, 0.5D);
    }

    public static void clearCache() {
        SURFACES.clear();
    }

    /**
     * For each face, takes the first quad culled to that face, or else the first unculled quad. If
     * the model has neither, it uses the particle sprite with no tint.
     */
    private static Surface[] surfaces(BlockState state) {
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        Surface[] result = new Surface[Direction.values().length];
        for (Direction direction : Direction.values()) {
            // The fixed seed makes models with random variants yield the same quads each time the
            // cache is rebuilt.
            List<BakedQuad> quads = model.getQuads(
                    state,
                    direction,
                    RandomSource.create(42L),
                    ModelData.EMPTY,
                    null
            );
            if (quads.isEmpty()) {
                quads = model.getQuads(state, null, RandomSource.create(42L), ModelData.EMPTY, null);
            }
            result[direction.ordinal()] = quads.isEmpty()
                    ? new Surface(model.getParticleIcon(ModelData.EMPTY), -1)
                    : new Surface(quads.getFirst().getSprite(), quads.getFirst().getTintIndex());
        }
        return result;
    }

    @Override
    public void render(WaypostEntity entity, float partialTick, PoseStack poses, MultiBufferSource buffers,
                       int light, int overlay) {
        // Builds the face table on first use of this wood, then reuses it.
        Surface[] surfaces = SURFACES.computeIfAbsent(entity.data.wood(), WaypostRenderer::surfaces);
        // One cutout, no-cull buffer on the block atlas serves every face, since the sprites come
        // from block models.
        VertexConsumer vertex = buffers.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        poses.pushPose();
        // Moves the origin to the block's horizontal centre, so the post is centred and board yaw
        // turns about the post axis.
        poses.translate(0.5D, 0.0D, 0.5D);
        // The post spans all 16 units of height and POST_HALF_WIDTH on each side of the centre.
        cube(entity, poses, vertex, surfaces, -WaypostGeometry.POST_HALF_WIDTH, 0F, -WaypostGeometry.POST_HALF_WIDTH,
                WaypostGeometry.POST_HALF_WIDTH, 16F, WaypostGeometry.POST_HALF_WIDTH, light, overlay);

        List<WaypostData.Board> rows = entity.worldBoards();
        for (int row = 0; row < rows.size(); row++) {
            WaypostData.Board board = rows.get(row);
            // Rows with blank names get neither a board nor a label, in either pass.
            if (board.name().isBlank()) {
                continue;
            }
            poses.pushPose();
            // Row height comes from WaypostGeometry in sixteenths and is scaled to blocks here;
            // the yaw then turns the board to its direction.
            poses.translate(0F, WaypostGeometry.height(row) / 16F, 0F);
            poses.mulPose(Axis.YP.rotationDegrees(WaypostGeometry.yaw(board.direction())));
            arrow(entity, poses, vertex, surfaces, light, overlay);
            poses.popPose();
        }
        // Labels use a second pass with the same per-row transforms, so every board quad is
        // emitted before any text.
        for (int row = 0; row < rows.size(); row++) {
            WaypostData.Board board = rows.get(row);
            if (board.name().isBlank()) {
                continue;
            }
            poses.pushPose();
            poses.translate(0F, WaypostGeometry.height(row) / 16F, 0F);
            poses.mulPose(Axis.YP.rotationDegrees(WaypostGeometry.yaw(board.direction())));
            for (boolean back : new boolean[]{false, true}) {
                poses.pushPose();
                // Centres the label at LABEL_CENTER along the board, 0.505 sixteenths in front of
                // the board's middle plane; the back label sits at the negative offset and is
                // turned 180 degrees to read from that side.
                poses.translate(WaypostGeometry.LABEL_CENTER / 16D, 0D, (back ? -0.505D : 0.505D) / 16D);
                if (back) {
                    poses.mulPose(Axis.YP.rotationDegrees(180F));
                }
                // At 1/128, eight font pixels span one sixteenth of a block, and the negative y
                // turns the font's downward y axis upright.
                poses.scale(1F / 128F, -1F / 128F, 1F / 128F);
                drawName(board, entity.data.glowing(), poses, buffers, light);
                poses.popPose();
            }
            poses.popPose();
        }
        poses.popPose();
    }

    private void drawName(WaypostData.Board board, boolean glowing, PoseStack poses, MultiBufferSource buffers,
                          int light) {
        // Passes the label box, line count, font line height and splitting and width functions to
        // SignTextLayout.fit, which returns the lines and the scale applied below.
        SignTextLayout.Layout<FormattedCharSequence> text = SignTextLayout.fit(
                1.9F,
                WaypostGeometry.LABEL_WIDTH,
                WaypostGeometry.LABEL_HEIGHT,
                2,
                font.lineHeight,
                width -> font.split(Component.literal(board.name()), width),
                font::width
        );
        List<FormattedCharSequence> lines = text.lines();
        int count = lines.size();
        int color = DyeColor.byId(board.color()).getTextColor();
        // Scales only x and y, so the text stays on its plane in front of the board.
        poses.scale(text.scale(), text.scale(), 1F);
        for (int line = 0; line < count; line++) {
            // Each line is centred on x, and the block of lines is centred on y. E.g. with 2 lines
            // and line height 9, the lines start at y -9 and 0.
            font.drawInBatch8xOutline(
                    lines.get(line),
                    -font.width(lines.get(line)) / 2F,
                    -count * (float) font.lineHeight / 2F + line * font.lineHeight,
                    0xff000000 | color,
                    board.color() == 15 ? 0xffb8a58a : 0xff241b12,
                    poses.last().pose(),
                    buffers,
                    glowing ? 15_728_880 : light
            );
        }
    }

    /**
     * The board is a rectangle from MIN_X to SHOULDER_X, 2*HALF_HEIGHT tall, then a triangle
     * narrowing to a point at TIP_X. The last two numbers of each point are sprite U and V in
     * sixteenths, so the rectangle face samples u 0..14 and v 0..3.
     */
    private static void arrow(WaypostEntity entity, PoseStack poses, VertexConsumer vertex, Surface[] surfaces,
                              int light, int overlay) {
        float left = WaypostGeometry.MIN_X;
        float notch = WaypostGeometry.SHOULDER_X;
        float tip = WaypostGeometry.TIP_X;
        float half = WaypostGeometry.HALF_HEIGHT;
        float depth = WaypostGeometry.HALF_DEPTH;
        for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH}) {
            float z = direction == Direction.SOUTH ? depth : -depth;
            quad(entity, poses, vertex, surfaces, direction, new float[][]{
                    {left, half, z, 0, 0},
                    {left, -half, z, 0, 3},
                    {notch, -half, z, 14, 3},
                    {notch, half, z, 14, 0}
            }, light, overlay);
            // Repeating the tip vertex turns this four-vertex quad into a triangle.
            quad(entity, poses, vertex, surfaces, direction, new float[][]{
                    {notch, half, z, 14, 0},
                    {notch, -half, z, 14, 3},
                    {tip, 0, z, 16, 1.5F},
                    {tip, 0, z, 16, 1.5F}
            }, light, overlay);
        }
        quad(entity, poses, vertex, surfaces, Direction.UP, new float[][]{
                {left, half, -depth, 0, 0},
                {left, half, depth, 0, 1},
                {notch, half, depth, 14, 1},
                {notch, half, -depth, 14, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.DOWN, new float[][]{
                {left, -half, depth, 0, 0},
                {left, -half, -depth, 0, 1},
                {notch, -half, -depth, 14, 1},
                {notch, -half, depth, 14, 0}
        }, light, overlay);
        // The slanted top and bottom strips meet at y 0 along the tip, which closes that end
        // without a cap.
        quad(entity, poses, vertex, surfaces, Direction.UP, new float[][]{
                {notch, half, -depth, 14, 0},
                {notch, half, depth, 14, 1},
                {tip, 0, depth, 16, 1},
                {tip, 0, -depth, 16, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.DOWN, new float[][]{
                {notch, -half, depth, 14, 0},
                {notch, -half, -depth, 14, 1},
                {tip, 0, -depth, 16, 1},
                {tip, 0, depth, 16, 0}
        }, light, overlay);
        // Only the left end needs a cap, one sixteenth of the sprite wide.
        quad(entity, poses, vertex, surfaces, Direction.WEST, new float[][]{
                {left, half, -depth, 0, 0},
                {left, -half, -depth, 0, 3},
                {left, -half, depth, 1, 3},
                {left, half, depth, 1, 0}
        }, light, overlay);
    }

    /**
     * Draws an axis-aligned box whose faces take UVs equal to their own size in sixteenths,
     * starting at the sprite corner. E.g. the 16-unit post uses the sprite's full height.
     */
    private static void cube(WaypostEntity entity, PoseStack poses, VertexConsumer vertex, Surface[] surfaces,
                             float x0, float y0, float z0, float x1, float y1, float z1, int light, int overlay) {
        float du = x1 - x0;
        float dv = y1 - y0;
        float dt = z1 - z0;
        quad(entity, poses, vertex, surfaces, Direction.NORTH, new float[][]{
                {x0, y1, z0, 0, 0},
                {x0, y0, z0, 0, dv},
                {x1, y0, z0, du, dv},
                {x1, y1, z0, du, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.SOUTH, new float[][]{
                {x1, y1, z1, 0, 0},
                {x1, y0, z1, 0, dv},
                {x0, y0, z1, du, dv},
                {x0, y1, z1, du, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.WEST, new float[][]{
                {x0, y1, z1, 0, 0},
                {x0, y0, z1, 0, dv},
                {x0, y0, z0, dt, dv},
                {x0, y1, z0, dt, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.EAST, new float[][]{
                {x1, y1, z0, 0, 0},
                {x1, y0, z0, 0, dv},
                {x1, y0, z1, dt, dv},
                {x1, y1, z1, dt, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.UP, new float[][]{
                {x0, y1, z0, 0, 0},
                {x0, y1, z1, 0, dt},
                {x1, y1, z1, du, dt},
                {x1, y1, z0, du, 0}
        }, light, overlay);
        quad(entity, poses, vertex, surfaces, Direction.DOWN, new float[][]{
                {x0, y0, z1, 0, 0},
                {x0, y0, z0, 0, dt},
                {x1, y0, z0, du, dt},
                {x1, y0, z1, du, 0}
        }, light, overlay);
    }

    private static void quad(WaypostEntity entity, PoseStack poses, VertexConsumer vertex, Surface[] surfaces,
                             Direction direction, float[][] points, int light, int overlay) {
        // The sprite comes from the same direction of the wood model before any pose rotation, so
        // a board's NORTH face keeps the block's north texture wherever it points.
        Surface surface = surfaces[direction.ordinal()];
        // Tinted faces ask the block colors for the wood at this position; untinted faces use
        // white.
        int color = surface.tint < 0
                ? 0xffffff
                : Minecraft.getInstance().getBlockColors()
                .getColor(entity.data.wood(), entity.getLevel(), entity.getBlockPos(), surface.tint);
        // Fixed shade factors per face are multiplied into the colour. E.g. a white west face is
        // drawn at 0.75 grey.
        float shade = switch (direction) {
            case UP -> 1F;
            case DOWN -> 0.6F;
            case EAST, WEST -> 0.75F;
            default -> 0.9F;
        };
        PoseStack.Pose pose = poses.last();
        for (float[] point : points) {
            vertex.addVertex(
                            pose,
                            point[0] / 16F,
                            point[1] / 16F,
                            point[2] / 16F
                    )
                    .setColor(
                            ((color >> 16) & 255) / 255F * shade,
                            ((color >> 8) & 255) / 255F * shade,
                            (color & 255) / 255F * shade,
                            1F
                    )
                    .setUv(
                            surface.sprite.getU(Math.clamp(point[3] / 16F, 0.0001F, 0.9999F)),
                            surface.sprite.getV(Math.clamp(point[4] / 16F, 0.0001F, 0.9999F))
                    )
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, direction.getStepX(), direction.getStepY(), direction.getStepZ());
        }
    }
}
