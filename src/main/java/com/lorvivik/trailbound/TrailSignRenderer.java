/*
 * Draws a trail sign's dye-tinted strip, its name and an optional arrow on the side the block
 * faces. render builds one pose chain (post offset, centering, facing rotation, push to the face,
 * roll, then a 1/128 scale with Y flipped) and draws all three parts in that space. Each push is
 * paired with a pop.
 */
package com.lorvivik.trailbound;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.DyeColor;

public final class TrailSignRenderer implements BlockEntityRenderer<TrailSignEntity> {
    private final Font font;

    public TrailSignRenderer(BlockEntityRendererProvider.Context context) {
        font = context.getFont();
    }

    @Override
    public void render(TrailSignEntity sign, float partialTick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        var face = sign.getBlockState().getValue(RecreationSignBlock.FACING);
        poses.pushPose();
        // Post-mounted signs shift 6/16 of a block against the facing: facing NORTH (step z = -1)
        // gives -(-1) * 6 / 16.0 = +0.375 on z.
        if (sign.getBlockState().getValue(TrailSignBlock.POST_MOUNTED))
            poses.translate(-face.getStepX() * 6 / 16.0, 0, -face.getStepZ() * 6 / 16.0);
        poses.translate(.5, .5, .5);
        switch (face) { case EAST -> poses.mulPose(Axis.YP.rotationDegrees(-90)); case SOUTH -> poses.mulPose(Axis.YP.rotationDegrees(-180));
            case WEST -> poses.mulPose(Axis.YP.rotationDegrees(-270)); case UP -> poses.mulPose(Axis.XP.rotationDegrees(90));
            case DOWN -> poses.mulPose(Axis.XP.rotationDegrees(-90)); default -> {} }
        // Moves 0.4355 toward the face, then turns around so the front reads from outside.
        poses.translate(0, 0, .4355); poses.mulPose(Axis.YP.rotationDegrees(180));
        poses.mulPose(Axis.ZP.rotationDegrees(-90 * sign.getBlockState().getValue(RecreationSignBlock.ROLL)));
        // 1/128 scale with Y negated gives font units where y grows downward.
        poses.scale(.0078125f, -.0078125f, .0078125f);
        var pose = poses.last();
        int tint = DyeColor.byId(sign.color).getTextureDiffuseColor();
        var vertices = buffers.getBuffer(RenderType.entityCutoutNoCull(Trailbound.id("textures/block/recreation_sign/white.png")));
        // A 108 by 10 unit strip above centre; the UV rule below maps corners 0..3 to (0,0),
        // (0,1), (1,1), (1,0).
        float[][] corners = {{-54, -46}, {-54, -36}, {54, -36}, {54, -46}};
        for (int index = 0; index < 4; index++) vertices.addVertex(pose, corners[index][0], corners[index][1], 0)
                .setColor((255 << 24) | tint).setUv(index >= 2 ? 1 : 0, index == 1 || index == 2 ? 1 : 0)
                .setOverlay(overlay).setLight(light).setNormal(pose, 0, 0, 1);
        var layout = SignTextLayout.fit(3.5f, 104, 54, 3, font.lineHeight, width -> font.split(Component.literal(sign.name), width), font::width);
        var lines = layout.lines(); float scale = layout.scale(); int count = lines.size();
        // Centres the text block on y = -4: two lines of height 9 at scale 1 start at -4 - 9 =
        // -13.
        float first = -4 - count * font.lineHeight * scale / 2;
        poses.pushPose(); poses.scale(scale, scale, 1);
        // Positions are divided by scale inside the scaled pose, so line n lands at first + n *
        // lineHeight * scale in sign units.
        for (int line = 0; line < count; line++)
            font.drawInBatch8xOutline(lines.get(line), -font.width(lines.get(line)) / 2f, first / scale + line * font.lineHeight, -1123408,
                    -13358304, poses.last().pose(), buffers, 15728880);
        poses.popPose();
        if (sign.arrow != 0) {
            poses.pushPose(); poses.translate(0, 25, 0); poses.scale(2.2f, 2.2f, 1);
            // 1 gives a left arrow, 2 a right arrow, any other nonzero value an up arrow, drawn 25
            // units below centre at 2.2x.
            String arrow = sign.arrow == 1 ? "<" : sign.arrow == 2 ? ">" : "^";
            font.drawInBatch8xOutline(Component.literal(arrow).getVisualOrderText(), -font.width(arrow) / 2f, 0, -1123408, -13358304,
                    poses.last().pose(), buffers, 15728880); poses.popPose();
        }
        poses.popPose();
    }
}
