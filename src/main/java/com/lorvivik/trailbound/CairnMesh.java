package com.lorvivik.trailbound;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Draws a cairn's stones, the boxes of CairnShape, in the textures of its material block.
 */
final class CairnMesh {
    // Points hold x, y, z in block units and u, v on the atlas; a tint below zero means untinted.
    private record Face(Direction side, int tint, float[][] points) {
    }

    private static final Map<BlockState, List<Face>> MESHES = new ConcurrentHashMap<>();

    static void clearCache() { MESHES.clear(); }

    static void render(MarkerEntity marker, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Nothing is drawn until the material has arrived from the server.
        BlockState material = marker.material;
        if (material == null) return;
        VertexConsumer vertex = buffers.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        PoseStack.Pose pose = poses.last();
        for (Face face : MESHES.computeIfAbsent(material, CairnMesh::build)) {
            int color = face.tint < 0 ? 0xffffff : Minecraft.getInstance().getBlockColors()
                    .getColor(material, marker.getLevel(), marker.getBlockPos(), face.tint);
            // The same fixed shading per direction as the waypost.
            float shade = switch (face.side) { case UP -> 1F; case DOWN -> 0.6F; case EAST, WEST -> 0.75F; default -> 0.9F; };
            for (float[] p : face.points) {
                vertex.addVertex(pose, p[0], p[1], p[2])
                        .setColor(((color >> 16) & 255) / 255F * shade, ((color >> 8) & 255) / 255F * shade,
                                (color & 255) / 255F * shade, 1F)
                        .setUv(p[3], p[4]).setOverlay(overlay).setLight(light)
                        .setNormal(pose, face.side.getStepX(), face.side.getStepY(), face.side.getStepZ());
            }
        }
    }

    /**
     * Each side takes the sprite and tint of the model's first quad on that side, as the waypost
     * does. UVs follow the block position, so neighbouring stones continue the texture.
     */
    private static List<Face> build(BlockState state) {
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        List<Face> faces = new ArrayList<>();
        for (Direction side : Direction.values()) {
            List<BakedQuad> quads = model.getQuads(state, side, RandomSource.create(42L), ModelData.EMPTY, null);
            if (quads.isEmpty()) quads = model.getQuads(state, null, RandomSource.create(42L), ModelData.EMPTY, null);
            TextureAtlasSprite sprite = quads.isEmpty() ? model.getParticleIcon(ModelData.EMPTY) : quads.getFirst().getSprite();
            int tint = quads.isEmpty() ? -1 : quads.getFirst().getTintIndex();
            for (float[] b : CairnShape.BOXES) {
                float[][] points = corners(side, b[0], b[1], b[2], b[3], b[4], b[5]);
                for (float[] p : points) {
                    float u = side == Direction.NORTH ? 16 - p[0]
                            : side == Direction.EAST ? 16 - p[2] : side == Direction.WEST ? p[2] : p[0];
                    float v = side == Direction.UP || side == Direction.DOWN ? p[2] : 16 - p[1];
                    for (int i = 0; i < 3; i++) p[i] /= 16F;
                    p[3] = sprite.getU(Math.clamp(u / 16F, 0.0001F, 0.9999F));
                    p[4] = sprite.getV(Math.clamp(v / 16F, 0.0001F, 0.9999F));
                }
                faces.add(new Face(side, tint, points));
            }
        }
        return List.copyOf(faces);
    }

    private static float[][] corners(Direction side, float x0, float y0, float z0, float x1, float y1, float z1) {
        // Each point gets room for u and v after its position.
        return switch (side) {
            case NORTH -> new float[][]{{x0, y1, z0, 0, 0}, {x0, y0, z0, 0, 0}, {x1, y0, z0, 0, 0}, {x1, y1, z0, 0, 0}};
            case SOUTH -> new float[][]{{x1, y1, z1, 0, 0}, {x1, y0, z1, 0, 0}, {x0, y0, z1, 0, 0}, {x0, y1, z1, 0, 0}};
            case WEST -> new float[][]{{x0, y1, z1, 0, 0}, {x0, y0, z1, 0, 0}, {x0, y0, z0, 0, 0}, {x0, y1, z0, 0, 0}};
            case EAST -> new float[][]{{x1, y1, z0, 0, 0}, {x1, y0, z0, 0, 0}, {x1, y0, z1, 0, 0}, {x1, y1, z1, 0, 0}};
            case UP -> new float[][]{{x0, y1, z0, 0, 0}, {x0, y1, z1, 0, 0}, {x1, y1, z1, 0, 0}, {x1, y1, z0, 0, 0}};
            case DOWN -> new float[][]{{x0, y0, z1, 0, 0}, {x0, y0, z0, 0, 0}, {x1, y0, z0, 0, 0}, {x1, y0, z1, 0, 0}};
        };
    }

    private CairnMesh() {
    }
}
