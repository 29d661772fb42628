package com.callarex.client.fx;

import com.callarex.client.Crosshair;
import com.callarex.item.Fanning;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PostChain;

/** Client-side fanning heat: rises by one per shot and decays linearly over time. */
public final class FanningFx {
    private FanningFx() {}

    private static float heat;
    private static long at;

    public static float heat() {
        if (heat <= 0f) return 0f;
        float dt = (System.nanoTime() - at) / 1_000_000_000f;
        // Loses 0.8 per second linearly. For example, heat 4 after 2 s reads 2.4.
        return Math.max(0f, heat - dt * Fanning.DECAY_PER_SECOND);
    }

    /** One round fired. The heat before the shot sets how much the spread widens. */
    public static void shot() {
        float before = heat();
        // Adds one to the decayed value and restarts the decay clock, capped at 10.
        heat = Math.min(Fanning.MAX, before + Fanning.PER_SHOT);
        at = System.nanoTime();
        // From 2.5 heat on, each shot also rings the ears.
        if (heat >= 2.5f) Deafness.ring(Fanning.penalty(heat));
        // Uses the pre-shot heat, so the first shot from cold uses spread(0).
        Crosshair.bloom(Fanning.spread(before) * 1.2f);
    }

    /** Clears the heat. */
    public static void reset() { heat = 0f; }

    /** A blur and a warm tint over the screen, scaled by the heat penalty. */
    public static void renderHaze(GuiGraphics g, float partialTick) {
        float k = Fanning.penalty(heat());
        if (k <= 0f) return;
        Minecraft mc = Minecraft.getInstance();
        PostChain blur = mc.gameRenderer.blurEffect;
        if (blur != null) {
            g.flush();   // draw pending GUI batches before blurring
            blur.setUniform("Radius", 1f + 2.6f * k);
            blur.process(partialTick);
            // Rebinds the main target so later GUI drawing lands on screen.
            mc.getMainRenderTarget().bindWrite(false);
        }
        // At most 12% opacity, reached at a penalty of 1.
        int a = (int) (k * 0.12f * 255);
        if (a > 0) g.fill(0, 0, g.guiWidth(), g.guiHeight(), (a << 24) | 0x00E6E2D8);
    }
}
