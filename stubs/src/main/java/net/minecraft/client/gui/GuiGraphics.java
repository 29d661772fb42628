// Stand-in for Minecraft's GuiGraphics: records the fills it is asked to draw, so it can run here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    /** One fill call: the rectangle as given and its colour. */
    public record Fill(int x0, int y0, int x1, int y1, int color) {
    }

    public final List<Fill> fills = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private int flushes;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public PoseStack pose() { return pose; }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new Fill(x0, y0, x1, y1, color));
    }

    public void flush() { flushes++; }
}
