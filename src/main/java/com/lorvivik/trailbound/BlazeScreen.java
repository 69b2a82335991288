/*
 * Client screen for picking a blaze pattern and paint color for the tool in one hand, starting
 * from that stack's current values. init builds five pattern buttons, sixteen dye swatches, Apply
 * and Cancel around a centered panel. Each button checks the shared pattern and color fields
 * through a supplier, so one click changes how every button draws on the next frame. Apply sends
 * the hand index and both values to the server and closes; Cancel only closes.
 */
package com.lorvivik.trailbound;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BlazeScreen extends Screen {
    private static final int PANEL_WIDTH = 306;
    private static final int PANEL_HEIGHT = 240;
    private static final int BRASS = 0xFFC2A36B;
    private static final int TEXT = 0xFFECDFC4;
    private static final int MUTED = 0xFFB9BCB3;

    private final InteractionHand hand;
    private int color;
    private int pattern;
    private int left;
    private int top;

    public BlazeScreen(InteractionHand hand) {
        super(Component.literal("Trail Blaze"));
        this.hand = hand;
        ItemStack stack = Minecraft.getInstance().player.getItemInHand(hand);
        this.color = TrailTool.color(stack);
        this.pattern = TrailTool.pattern(stack);
    }

    @Override
    protected void init() {
        // Centers the fixed 306 by 240 panel; because this runs on each init, all widget positions
        // follow the window size.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        String[] tips = {
                "Follow the trail straight ahead.",
                "Upper mark sits to the left: turn left.",
                "Upper mark sits to the right: turn right.",
                "Two upper marks indicate the trail start.",
                "Two lower marks indicate the trail end."
        };
        for (int i = 0; i < 5; i++) {
            int value = i;
            // Five 54-wide tiles on a 56-pixel stride span left+14 to left+290; style i with
            // swatch -1 makes ChoiceButton draw a pattern tile.
            ChoiceButton choice = new ChoiceButton(left + 14 + i * 56, top + 45, 54, 65,
                    Component.literal(BlazePatterns.NAMES[i]), button -> pattern = value,
                    () -> pattern == value, i, -1);
            choice.setTooltip(Tooltip.create(Component.literal(tips[i])));
            addRenderableWidget(choice);
        }
        for (int i = 0; i < 16; i++) {
            int value = i;
            // Two rows of eight 22-pixel swatches on a 25-pixel stride: id 9 lands in column 1,
            // row 1, at left+39, top+159. The dye id is also the stored color value.
            ChoiceButton swatch = new ChoiceButton(left + 14 + (i % 8) * 25, top + 134 + (i / 8) * 25,
                    22, 22, Component.literal(colorName(i)), button -> color = value,
                    () -> color == value, -1, i);
            swatch.setTooltip(Tooltip.create(Component.literal(colorName(i))));
            addRenderableWidget(swatch);
        }
        addRenderableWidget(new ChoiceButton(left + 222, top + 208, 70, 22, Component.literal("Apply"), button -> {
            // The hand travels as 0 for main hand and 1 for off hand.
            PacketDistributor.sendToServer(new SelectionPayload(hand == InteractionHand.MAIN_HAND ? 0 : 1, color, pattern));
            onClose();
        }, () -> false, -1, -1));
        addRenderableWidget(new ChoiceButton(left + 145, top + 208, 68, 22, Component.literal("Cancel"),
                button -> onClose(), () -> false, -1, -1));
    }

    /**
     * Turns a dye name like light_blue into Light blue: underscores become spaces and only the
     * first letter is capitalized.
     */
    private static String colorName(int id) {
        String name = DyeColor.byId(id).getName().replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // The superclass background is called directly because renderBackground is overridden
        // empty, so super.render at the end draws widgets without covering the panel.
        super.renderBackground(g, mx, my, delta);
        g.fill(left - 3, top - 3, left + PANEL_WIDTH + 3, top + PANEL_HEIGHT + 4, 0x88000000);
        panel(g, left, top, PANEL_WIDTH, PANEL_HEIGHT, BRASS, 0xFF353A35);
        g.fill(left + 2, top + 2, left + PANEL_WIDTH - 2, top + 31, 0xFF252A25);

        g.drawString(font, title, left + 14, top + 11, TEXT, false);
        g.drawString(font, "PATTERN", left + 14, top + 34, MUTED, false);
        g.drawString(font, "PAINT COLOR", left + 14, top + 121, MUTED, false);
        g.drawString(font, "PREVIEW", left + 226, top + 121, MUTED, false);

        panel(g, left + 225, top + 134, 65, 48, 0xFF666A60, 0xFF72746B);
        // The preview is centered at left+258, the middle of the 65-wide box at left+225, and the
        // dye's RGB is made fully opaque.
        drawPattern(g, left + 258, top + 142, pattern, 0xFF000000 | DyeColor.byId(color).getTextureDiffuseColor(), 2);
        g.drawString(font, colorName(color) + " / " + BlazePatterns.NAMES[pattern], left + 14, top + 191, TEXT, false);
        g.drawString(font, TrailConfig.consumeDye() ? "1 matching dye" : "No dye required", left + 14, top + 214, MUTED, false);
        super.render(g, mx, my, delta);
    }

    /**
     * Draws a box with a one-pixel edge color, fills the inside, then lays a faint white highlight
     * along the inner top row.
     */
    private static void panel(GuiGraphics g, int x, int y, int w, int h, int edge, int fill) {
        g.fill(x, y, x + w, y + h, edge);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0x44FFFFFF);
    }

    /**
     * Scales each mark around centerX; at scale 2 the straight mark (-1, 5, 2, 6) covers x from
     * centerX-2 to centerX+2 and y from top+10 to top+22.
     */
    public static void drawPattern(GuiGraphics g, int centerX, int top, int pattern, int color, int scale) {
        for (BlazePatterns.Mark mark : BlazePatterns.marks(pattern))
            g.fill(centerX + mark.x() * scale, top + mark.y() * scale,
                    centerX + (mark.x() + mark.width()) * scale,
                    top + (mark.y() + mark.height()) * scale, color);
    }

    /**
     * Draws one of three looks: a pattern tile when style is non-negative, a dye swatch when
     * swatch is non-negative, otherwise a plain text label.
     */
    private final class ChoiceButton extends Button {
        private final BooleanSupplier selected;
        private final int style;
        private final int swatch;

        ChoiceButton(int x, int y, int w, int h, Component label, OnPress click,
                     BooleanSupplier selected, int style, int swatch) {
            super(x, y, w, h, label, click, DEFAULT_NARRATION);
            this.selected = selected;
            this.style = style;
            this.swatch = swatch;
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float delta) {
            boolean active = selected.getAsBoolean();
            // Selection and keyboard focus both give the brass border, while focus alone leaves
            // the fill unchanged.
            int border = active || isFocused() ? BRASS : isHovered ? 0xFF9F9B83 : 0xFF62685C;
            int fill = active ? 0xFF4B5145 : isHovered ? 0xFF424940 : 0xFF2D332D;
            panel(g, getX(), getY(), width, height, border, fill);
            if (style >= 0) {
                panel(g, getX() + 7, getY() + 6, width - 14, 39, 0xFF5F6559, 0xFF717369);
                // Pattern tiles preview in the currently chosen color, so all five recolor when a
                // swatch is picked.
                drawPattern(g, getX() + width / 2, getY() + 9, style, 0xFF000000 | DyeColor.byId(color).getTextureDiffuseColor(), 2);
                g.drawCenteredString(font, BlazePatterns.SHORT_NAMES[style], getX() + width / 2, getY() + height - 14, active ? TEXT : MUTED);
            } else if (swatch >= 0) {
                g.fill(getX() + 4, getY() + 4, getX() + width - 4, getY() + height - 4, 0xFF000000 | DyeColor.byId(swatch).getTextureDiffuseColor());
                if (active) g.fill(getX() + 2, getY() + height - 3, getX() + width - 2, getY() + height - 1, BRASS);
            } else {
                g.drawCenteredString(font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, TEXT);
            }
        }
    }

    /**
     * Empty so super.render does not repaint the background over the panel.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    @Override public boolean isPauseScreen() { return false; }
}
