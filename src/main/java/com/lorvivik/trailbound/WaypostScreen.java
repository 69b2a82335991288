/*
 * Client screen for editing the waypost's board slots, each with a name, a heading and a colour.
 * It copies each board's heading and colour from the server-sent view into local arrays and
 * rebuilds its widgets in init. Names typed so far are kept when init runs again. Done packs every
 * slot into one Action packet for the view's position and sends it to the server. When the view is
 * not editable, the name fields, buttons and Done are disabled, leaving only Cancel.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.network.PacketDistributor;

/** Four-board waypost editor (name, facing, and colour per board). */
public final class WaypostScreen extends Screen {
    private final WaypostPackets.View view;
    private final EditBox[] names = new EditBox[WaypostData.SLOTS];
    private final int[] directions = new int[WaypostData.SLOTS];
    private final int[] colors = new int[WaypostData.SLOTS];
    private int left, top;

    public WaypostScreen(WaypostPackets.View view) {
        super(Component.translatable(view.editable()
                ? "screen.trailbound.waypost"
                : "screen.trailbound.waypost.readonly"));
        this.view = view;
        for (int i = 0; i < WaypostData.SLOTS; i++) {
            // floorMod keeps the heading in 0..7 even for negative input, so -1 becomes 7, and it
            // indexes DIRECTIONS directly.
            this.directions[i] = Math.floorMod(view.boards().get(i).direction(), 8);
            // Clamped to 0..15, the dye ids passed to DyeColor.byId here, so an incoming 20
            // becomes 15.
            this.colors[i] = Math.clamp(view.boards().get(i).color(), 0, 15);
        }
    }

    @Override
    protected void init() {
        // init runs again on resize, and names is null only on the first call, so later calls keep
        // the typed text instead of reverting to the stored name.
        String[] previous = new String[WaypostData.SLOTS];
        for (int i = 0; i < WaypostData.SLOTS; i++) {
            previous[i] = names[i] == null ? view.boards().get(i).name() : names[i].getValue();
        }
        // Centres a 320 by 238 panel, so a screen 400 wide gives left = 40.
        left = (width - 320) / 2;
        top = (height - 238) / 2;

        for (int i = 0; i < WaypostData.SLOTS; i++) {
            // Copied to a final local because the button lambdas capture it.
            final int row = i;
            // Rows sit 32 pixels apart, the first 61 below the panel top.
            int y = top + 61 + i * 32;
            names[i] = new EditBox(font, left + 16, y, 174, 20,
                    Component.translatable("screen.trailbound.waypost.board", i + 1));
            names[i].setMaxLength(WaypostData.MAX_NAME);
            names[i].setValue(previous[i]);
            names[i].setEditable(view.editable());
            addRenderableWidget(names[i]);

            Button heading = Button.builder(Component.literal(WaypostData.DIRECTIONS[directions[row]]), b -> {
                // Shift-click steps backwards, and floorMod wraps 0 - 1 to 7.
                int step = hasShiftDown() ? -1 : 1;
                directions[row] = Math.floorMod(directions[row] + step, 8);
                b.setMessage(Component.literal(WaypostData.DIRECTIONS[directions[row]]));
            }).bounds(left + 197, y, 44, 20).build();
            heading.active = view.editable();
            heading.setTooltip(Tooltip.create(Component.translatable("screen.trailbound.waypost.direction")));
            addRenderableWidget(heading);

            // The label is blank because the swatch drawn in render shows the colour and the
            // tooltip names it.
            Button color = Button.builder(Component.literal(" "), b -> {
                int step = hasShiftDown() ? -1 : 1;
                // Wraps within the 16 dye colours, so 15 + 1 becomes 0.
                colors[row] = Math.floorMod(colors[row] + step, 16);
                b.setTooltip(colorTooltip(colors[row]));
            }).bounds(left + 249, y, 55, 20).build();
            color.active = view.editable();
            color.setTooltip(colorTooltip(colors[row]));
            addRenderableWidget(color);
        }

        Button done = Button.builder(Component.translatable("gui.done"), b -> {
            ArrayList<WaypostData.Board> boards = new ArrayList<>();
            for (int i = 0; i < WaypostData.SLOTS; i++) {
                // Every slot is sent, changed or not.
                boards.add(new WaypostData.Board(names[i].getValue(), directions[i], colors[i]));
            }
            PacketDistributor.sendToServer(new WaypostPackets.Action(view.pos(), boards));
            onClose();
        }).bounds(left + 167, top + 208, 137, 20).build();
        done.active = view.editable();
        addRenderableWidget(done);
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(left + 16, top + 208, 137, 20).build());
        setInitialFocus(names[0]);
    }

    private static Tooltip colorTooltip(int id) {
        // Builds the game's colour translation key from the dye's name.
        return Tooltip.create(Component.translatable("color.minecraft."
                + DyeColor.byId(id).getName()));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn explicitly at the start of render instead.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The override above is empty, so super.render below does not draw the background again
        // over the panel. It is drawn once here, underneath.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // A 2-pixel border, then the panel body, then the title bar.
        g.fill(left - 2, top - 2, left + 322, top + 240, 0xFFA88C51);
        g.fill(left, top, left + 320, top + 238, 0xFF292C2D);
        g.fill(left + 2, top + 2, left + 318, top + 27, 0xFF3C4040);
        g.drawString(font, title, left + 14, top + 10, 0xFFE9DFC4, false);
        String subtitle = view.wood() + (view.glowing() ? " · Glowing" : "");
        // Trimmed to 288 pixels so it stays inside the panel.
        g.drawString(font, font.plainSubstrByWidth(subtitle, 288), left + 16, top + 34, 0xFFC4C0AD, false);
        g.drawString(font, Component.translatable("screen.trailbound.waypost.name"), left + 16, top + 49, 0xFFE9DFC4, false);
        g.drawString(font, Component.translatable("screen.trailbound.waypost.heading"), left + 197, top + 49, 0xFFE9DFC4, false);
        g.drawString(font, Component.translatable("screen.trailbound.waypost.color"), left + 249, top + 49, 0xFFE9DFC4, false);
        g.drawString(font, Component.translatable("screen.trailbound.waypost.empty"), left + 16, top + 192, 0xFFC4C0AD, false);
        super.render(g, mouseX, mouseY, partialTick);
        // Colour swatches, drawn after the widgets so they sit on top of the colour buttons.
        for (int i = 0; i < WaypostData.SLOTS; i++) {
            int x = left + 255;
            // The offset 67 is the row's 61 plus 6, which centres the 8-pixel swatch in the
            // 20-pixel button (6 + 8 + 6), and x = 255 sits 6 inside the button at 249.
            int y = top + 67 + i * 32;
            // The OR forces full alpha, so the swatch is opaque whatever the colour's top byte
            // holds.
            g.fill(x, y, x + 42, y + 8, 0xFF000000 | DyeColor.byId(colors[i]).getTextureDiffuseColor());
        }
    }
}
