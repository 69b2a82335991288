/*
 * Client screen for editing a rake's mode, width and density and for sending rake actions to the
 * server. The constructor copies the settings from a RakePackets.View snapshot. init lays out the
 * buttons around a centred panel, and refresh enables or disables them from the local values and
 * the snapshot's status. Every acting button calls send, which packs an action code with the
 * current local settings into one RakePackets.Action packet. Start, Stop, Undo and Done close the
 * screen after sending, while the Load buttons leave it open.
 */
package com.lorvivik.trailbound;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;

/** Rake settings screen with labeled controls; tooltips explain each action. */
public final class RakeScreen extends Screen {
    /**
     * Panel size in pixels; init centres it, so a 480×270 screen gives left (480 - 306) / 2 = 87
     * and top (270 - 240) / 2 = 15.
     */
    private static final int W = 306, H = 240;
    private static final int BRASS = 0xFFC2A36B, TEXT = 0xFFECDFC4, MUTED = 0xFFB9BCB3;
    /**
     * LABELS and HELP are indexed by mode, so index 0 is the only mode whose density is used, and
     * both arrays must stay three long to match modes.
     */
    private static final String[] LABELS = {"Make trail", "Clear plants", "Restore ground"};
    private static final String[] HELP = {
            "Paint a graded trail and clear its vegetation.",
            "Clear grass, ferns and flowers. Keep the ground.",
            "Restore the original ground beneath a trail."
    };

    private final RakePackets.View view;
    private int left, top;
    /**
     * Local working copies of the settings; presses change only these, and send reads them, so
     * edits reach the server only inside a packet.
     */
    private int mode, widthValue, density;
    private final Button[] modes = new Button[3];
    private Button widthDown, widthUp, densityDown, densityUp;

    public RakeScreen(RakePackets.View view) {
        super(Component.literal("Trail Rake"));
        this.view = view;
        mode = view.mode(); widthValue = view.width(); density = view.density();
    }

    @Override protected void init() {
        left = (width - W) / 2;
        top = (height - H) / 2;

        // Mode buttons are 90 wide and 94 apart, so the last ends at 14 + 188 + 90 = 292, the
        // panel width less its 14-pixel margin. The captured index drives both the press and the
        // selected highlight.
        for (int i = 0; i < 3; i++) {
            final int selected = i;
            modes[i] = button(left + 14 + i * 94, top + 35, 90, 28, LABELS[i], b -> {
                mode = selected;
                refresh();
            }, () -> mode == selected);
            modes[i].setTooltip(Tooltip.create(Component.literal(HELP[i])));
        }

        // Steppers change only the local value; refresh then disables a button at its limit, which
        // keeps width within 1..9 and density within 0..10.
        widthDown = button(left + 150, top + 96, 22, 18, "-", b -> { widthValue--; refresh(); }, () -> false);
        widthUp   = button(left + 218, top + 96, 22, 18, "+", b -> { widthValue++; refresh(); }, () -> false);
        densityDown = button(left + 150, top + 119, 22, 18, "-", b -> { density--; refresh(); }, () -> false);
        densityUp   = button(left + 218, top + 119, 22, 18, "+", b -> { density++; refresh(); }, () -> false);
        widthDown.setTooltip(Tooltip.create(Component.literal("Core width; grassy shoulders extend beyond it.")));
        widthUp.setTooltip(Tooltip.create(Component.literal("Core width; grassy shoulders extend beyond it.")));
        densityDown.setTooltip(Tooltip.create(Component.literal("0 clears plants only; 5 is standard; 10 is heavy wear.")));
        densityUp.setTooltip(Tooltip.create(Component.literal("0 clears plants only; 5 is standard; 10 is heavy wear.")));

        // Action codes sent by this screen: 0 Done, 1 Start, 2 Stop, 3 Undo, 4 load one emerald, 5
        // load eight.
        Button one = button(left + 108, top + 183, 88, 18, "Load 1", b -> send(4), () -> false);
        Button eight = button(left + 204, top + 183, 88, 18, "Load 8", b -> send(5), () -> false);
        // A load is offered only without free work, with enough emeralds, and when the added units
        // would not push work past TrailRake.MAX_UNITS.
        one.active = !view.freeWork() && view.emeralds() >= 1 && view.work() <= TrailRake.MAX_UNITS - TrailRake.UNITS_PER_EMERALD;
        eight.active = !view.freeWork() && view.emeralds() >= 8 && view.work() <= TrailRake.MAX_UNITS - 8 * TrailRake.UNITS_PER_EMERALD;
        one.setTooltip(Tooltip.create(Component.literal("Spend 1 emerald from inventory for 64 work points.")));
        eight.setTooltip(Tooltip.create(Component.literal("Spend 8 emeralds from inventory for 512 work points.")));

        // Status 1 means running, so the button sends Stop; status 2 means undoing and disables
        // it. Starting needs stored work unless work is free.
        Button start = button(left + 14, top + 212, 84, 18,
                view.status() == 1 ? "Stop" :
                view.status() == 2 ? "Undoing..." : "Start",
                b -> { send(view.status() == 1 ? 2 : 1); onClose(); },
                () -> view.status() == 1);
        start.active = view.status() != 2 &&
                (view.status() == 1 || view.freeWork() || view.work() > 0);

        Button undo = button(left + 108, top + 212, 88, 18, "Undo", b -> { send(3); onClose(); }, () -> false);
        undo.active = view.undo();
        undo.setTooltip(Tooltip.create(Component.literal("Restore this rake's latest session. Spent work is not refunded.")));
        button(left + 204, top + 212, 88, 18, "Done", b -> { send(0); onClose(); }, () -> false);
        refresh();
    }

    private Button button(int x, int y, int w, int h, String label, Button.OnPress press,
                          BooleanSupplier selected) {
        return addRenderableWidget(new RakeButton(x, y, w, h, Component.literal(label), press, selected));
    }

    /**
     * Settings are editable only at status 0, and the density steppers also need mode 0, since
     * only that mode uses density.
     */
    private void refresh() {
        boolean editable = view.status() == 0;
        for (Button b : modes) b.active = editable;
        widthDown.active = editable && widthValue > 1;
        widthUp.active = editable && widthValue < 9;
        densityDown.active = editable && mode == 0 && density > 0;
        densityUp.active = editable && mode == 0 && density < 10;
    }

    /**
     * The local mode, width and density ride along with every action, so Done delivers the edits
     * and Start runs with them.
     */
    private void send(int action) {
        PacketDistributor.sendToServer(new RakePackets.Action(
                view.hand(), view.id(), action, mode, widthValue, density));
    }

    @Override public boolean isPauseScreen() { return false; }
    /**
     * Left empty because super.render draws renderBackground before its widgets, which would cover
     * the panel; render calls the parent background first instead.
     */
    @Override public void renderBackground(GuiGraphics g, int x, int y, float delta) {}
    @Override public void render(GuiGraphics g, int mx, int my, float delta) {
        super.renderBackground(g, mx, my, delta);
        panel(g, left, top, W, H, BRASS, 0xFF353A35);
        g.fill(left + 2, top + 2, left + W - 2, top + 31, 0xFF252A25);
        g.drawString(font, title, left + 14, top + 11, TEXT, false);
        if (minecraft != null && minecraft.player != null) {
            // view.hand() indexes the InteractionHand values, 0 main hand and 1 off hand, to show
            // the held item in the header.
            g.renderItem(minecraft.player.getItemInHand(InteractionHand.values()[view.hand()]), left + 274, top + 8);
        }

        Component body = Component.literal(HELP[mode]);
        // Help text wraps at 278 pixels and only the first two lines are drawn.
        List<FormattedCharSequence> help = font.split(body, 278);
        for (int i = 0; i < Math.min(2, help.size()); i++) {
            g.drawString(font, help.get(i), left + 14, top + 72 + i * 10, MUTED, false);
        }

        g.drawString(font, "Width", left + 14, top + 102, TEXT, false);
        g.drawString(font, mode == 0 ? "Density" : "Density (unused)", left + 14, top + 125,
                mode == 0 ? TEXT : MUTED, false);
        // Values centre on x 195, midway between the minus button's right edge at 172 and the plus
        // button at 218.
        g.drawString(font, Integer.toString(widthValue), left + 195 - font.width(Integer.toString(widthValue)) / 2, top + 102, TEXT, false);
        g.drawString(font, Integer.toString(density), left + 195 - font.width(Integer.toString(density)) / 2, top + 125,
                mode == 0 ? TEXT : MUTED, false);

        String cost = view.freeWork() ? "No work points required" :
                mode == 0 ? "Light: 1 pt | Heavy: 2 pts | Plants: 0.5 pt"
                          : "Cost: 0.5 point per changed block";
        g.drawString(font, cost, left + 14, top + 143, MUTED, false);

        g.fill(left + 14, top + 157, left + W - 14, top + 175, 0xFF252A25);
        g.drawString(font, view.freeWork() ? "Free work enabled" :
                "Work: " + TrailRake.points(view.work()) + " / " + TrailRake.points(TrailRake.MAX_UNITS),
                left + 20, top + 162, TEXT, false);
        g.drawString(font, "Emeralds: " + view.emeralds(), left + 14, top + 189, MUTED, false);

        super.render(g, mx, my, delta);
    }

    /**
     * Draws the edge colour full size, the fill inset by one pixel, then a translucent one-pixel
     * highlight along the top inner edge.
     */
    private static void panel(GuiGraphics g, int x, int y, int w, int h, int edge, int fill) {
        g.fill(x, y, x + w, y + h, edge);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0x44FFFFFF);
    }

    private final class RakeButton extends Button {
        private final BooleanSupplier selected;

        RakeButton(int x, int y, int w, int h, Component label, OnPress press,
                   BooleanSupplier selected) {
            super(x, y, w, h, label, press, Button.DEFAULT_NARRATION);
            this.selected = selected;
        }

        /**
         * The edge is brass for an active button that is selected or focused, lighter when
         * hovered, dull otherwise; text is centred on an 8-pixel glyph height, giving offset 5 in
         * an 18-pixel button.
         */
        @Override protected void renderWidget(GuiGraphics g, int mx, int my, float delta) {
            boolean chosen = selected.getAsBoolean();
            int edge = active && (chosen || isFocused()) ? BRASS : (active && isHovered ? 0xFF9F9B83 : 0xFF62685C);
            int fill = chosen ? 0xFF4B5145 : (active && isHovered ? 0xFF424940 : 0xFF2D332D);
            panel(g, getX(), getY(), width, height, edge, fill);
            g.drawString(font, getMessage(), getX() + (width - font.width(getMessage())) / 2,
                    getY() + (height - 8) / 2, active ? TEXT : 0xFF858B7E, false);
        }
    }
}
