/*
 * Client screen for one trail sign, built from a View payload, with an editable name box, a
 * 16-color dye palette, an arrow selector and a live preview of the sign. The chosen color and
 * arrow are kept in fields that survive re-init. Save sends them with the typed name as an Action
 * to the server, which runs its own checks. When the view is not editable, the name box, the
 * palette, the arrow button and Save are all disabled, leaving only Close.
 */
package com.lorvivik.trailbound;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.network.PacketDistributor;

public final class TrailScreen extends Screen {
    private final TrailPackets.View view;
    private EditBox name;
    /**
     * left and top are the corner of the 300 by 240 panel and are recomputed in init; color and
     * arrow hold the current choices.
     */
    private int left, top, color, arrow;
    private static final String[] ARROWS = {"No arrow", "Left", "Right", "Straight"};

    public TrailScreen(TrailPackets.View view) {
        super(Component.literal(view.editable() ? "Trail Sign" : "Trail Sign (read only)"));
        this.view = view;
        this.color = view.color();
        this.arrow = view.arrow();
    }

    @Override
    protected void init() {
        // init runs again on every resize, so a name already typed is carried over; name is null
        // only on the first call, which falls back to the stored name.
        String typed = name == null ? view.title() : name.getValue();
        left = (width - 300) / 2;
        top = (height - 240) / 2;
        name = new EditBox(font, left + 16, top + 33, 268, 20, Component.literal("Name"));
        // Same 48-char limit that the server's clean applies.
        name.setMaxLength(48);
        name.setValue(typed);
        name.setEditable(view.editable());
        addRenderableWidget(name);

        for (int i = 0; i < 16; i++) {
            int selected = i;
            DyeColor dye = DyeColor.byId(i);
            // The buttons are blank and their swatches are painted in render. There are eight per
            // row, 34 px apart, in two rows, so index 11 sits at column 3 of row 1.
            Button b = Button.builder(Component.literal(" "), x -> color = selected)
                    .bounds(left + 16 + (i % 8) * 34, top + 64 + (i / 8) * 22, 30, 20).build();
            b.active = view.editable();
            b.setTooltip(Tooltip.create(Component.literal(dye.getName().replace('_', ' '))));
            addRenderableWidget(b);
        }

        Button direction = Button.builder(Component.literal(ARROWS[arrow]), b -> {
            // Cycles 0 to 3 and back to 0, matching the ARROWS labels and the range Action.valid
            // accepts.
            arrow = (arrow + 1) % 4;
            b.setMessage(Component.literal(ARROWS[arrow]));
        }).bounds(left + 16, top + 114, 268, 18).build();
        direction.active = view.editable();
        addRenderableWidget(direction);

        // Sends before closing so the packet carries the box's current text.
        Button save = Button.builder(Component.literal("Save"), b -> { send(); onClose(); })
                .bounds(left + 156, top + 210, 128, 20).build();
        save.active = view.editable();
        addRenderableWidget(save);
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(left + 16, top + 210, 128, 20).build());
        setInitialFocus(name);
    }

    private void send() {
        PacketDistributor.sendToServer(new TrailPackets.Action(view.pos(), name.getValue(), color, arrow));
    }

    /**
     * Keeps a single-player world running while the sign is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Left empty because Screen.render draws the background itself, which here would paint over
     * the panel; render draws it once up front through super.renderBackground instead.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(left - 2, top - 2, left + 302, top + 242, 0xFFA88C51);
        g.fill(left, top, left + 300, top + 240, 0xFF292C2D);
        g.fill(left + 2, top + 2, left + 298, top + 27, 0xFF3C4040);
        g.drawString(font, getTitle(), left + 14, top + 10, 0xFFE9DFC4, false);

        int x = left + 16, y = top + 140;
        g.fill(x, y, x + 268, y + 63, 0xFF76684E);
        g.fill(x + 2, y + 2, x + 266, y + 61, 0xFFC9B58E);
        g.fill(x + 8, y + 6, x + 260, y + 13, 0xFF000000 | DyeColor.byId(color).getTextureDiffuseColor());
        // The preview wraps the name at 244 px and shows at most three lines, each centered on the
        // 268-wide card at x + 134.
        List<FormattedCharSequence> lines = font.split(Component.literal(name.getValue()), 244);
        for (int i = 0; i < Math.min(3, lines.size()); i++) {
            g.drawString(font, lines.get(i), x + 134 - font.width(lines.get(i)) / 2, y + 22 + i * 10, 0xFF342B20, false);
        }
        if (arrow != 0) {
            // Arrow 1 shows <, 2 shows > and 3 shows ^; 0 draws nothing.
            g.drawString(font, arrow == 1 ? "<" : arrow == 2 ? ">" : "^", x + 131, y + 48, 0xFF342B20, false);
        }

        // Widgets are drawn after the panel and preview, and the swatches after the widgets so
        // that they sit on top of the blank buttons.
        super.render(g, mouseX, mouseY, partialTick);
        for (int i = 0; i < 16; i++) {
            int bx = left + 16 + (i % 8) * 34;
            int by = top + 64 + (i / 8) * 22;
            g.fill(bx + 5, by + 4, bx + 25, by + 16, 0xFF000000 | DyeColor.byId(i).getTextureDiffuseColor());
            // The selected color is marked by a thin line above and below its swatch.
            if (i == color) {
                g.fill(bx + 3, by + 2, bx + 27, by + 3, 0xFFE9DFC4);
                g.fill(bx + 3, by + 17, bx + 27, by + 18, 0xFFE9DFC4);
            }
        }
    }
}
