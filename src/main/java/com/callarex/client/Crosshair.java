/*
 * Draws a pixel-art gun crosshair whose size comes from the gun's base value, movement speed,
 * shooting bloom, being airborne and crouching, eased from frame to frame. It also draws reload
 * and cooldown bars, bomb charge and fuse bars, and fading diagonal hit markers. Each draw call
 * collects pixels into a Canvas keyed by packed coordinates, then paints them once with an outline
 * at an integer divisor of the GUI scale. tick() should run once per game tick to decay bloom and
 * count down the marker; render and renderOverlay run per frame and share the static radius,
 * bloom, marker and ring-cache state.
 */
package com.callarex.client;

import com.callarex.item.BombItem;
import com.callarex.item.Gun;
import com.callarex.item.GunItem;
import com.callarex.item.ReloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/** Pixel-art crosshair for the mod's guns, rasterized at integer scale so lines are
 *  exactly one pixel wide and gaps exactly one pixel. */
public final class Crosshair {
    private Crosshair() {}

    private static final int WHITE = 0xFFFFFFFF;
    private static final int OUTLINE = 0x66000000;
    private static final int EMPTY = 0xFFE0705E;   // not loaded
    private static final int GOLD = 0xFFFFC94A;
    private static final int DIM = 0xFF6A6A6A;
    private static final int BAR = 0xFFCFCFCF;
    private static final int SAFETY = 0xFFA8A8A8;

    /**
     * Cache for ring(), keyed by radius in canvas pixels; the cached arrays are reused every
     * frame, so callers must not change them.
     */
    private static final Map<Integer, int[][]> RINGS = new HashMap<>();

    /** Radius in GUI px, eased frame to frame. */
    private static float radius = -1f;

    // ── Inaccuracy "bloom": shooting widens the spread, which decays back each tick.
    private static float bloom;
    /**
     * Bloom from the previous tick, so render can interpolate by partial tick.
     */
    private static float bloomO;

    /** Widen the spread, capped at 9. */
    public static void bloom(float amount) { bloom = Math.min(9f, bloom + amount); }

    /**
     * Bloom keeps 80% per tick, so a capped 9 becomes 7.2, then 5.76, and snaps to 0 once it falls
     * under 0.02.
     */
    public static void tick() {
        bloomO = bloom;
        bloom *= 0.8f;
        if (bloom < 0.02f) bloom = 0f;
        if (markTime > 0) markTime--;
    }

    // ── Hit markers: a brief diagonal flash around the crosshair center.
    private static final int MARK_TICKS = 7;
    /**
     * Ticks of hit marker left; 0 or less means none is drawn.
     */
    private static int markTime;
    private static int markColor;

    /** Flash a hit marker. Gold on a headshot, red on the kill. */
    public static void hitMarker(boolean headshot, boolean kill) {
        markTime = MARK_TICKS;
        markColor = kill ? 0xFFFF4A3A : headshot ? GOLD : WHITE;
    }

    /**
     * t falls from 1 toward 0 over the marker's life. The arms move outward from 3 to 4.5 GUI px,
     * and alpha stays full until t drops below 0.625, then fades.
     */
    private static void mark(Canvas c, float pt) {
        if (markTime <= 0) return;
        float t = (markTime - pt) / MARK_TICKS;
        int inner = c.s(3f + (1f - t) * 1.5f);
        int outer = inner + c.s(2f);
        int a = Math.round(Mth.clamp(t * 1.6f, 0f, 1f) * 255f);
        // Replaces the alpha byte and keeps the marker colour's RGB.
        int color = (a << 24) | (markColor & 0xFFFFFF);
        for (int k = inner; k <= outer; k++) {
            c.put(k, k, color); c.put(-k, k, color);
            c.put(k, -k, color); c.put(-k, -k, color);
        }
    }

    /**
     * The main hand wins when both hands hold guns; returns the empty stack when neither does.
     */
    public static ItemStack heldGun(LocalPlayer p) {
        if (p.getMainHandItem().getItem() instanceof GunItem) return p.getMainHandItem();
        return p.getOffhandItem().getItem() instanceof GunItem ? p.getOffhandItem() : ItemStack.EMPTY;
    }

    /** Whether the crosshair should be drawn at all. */
    private static boolean visible(Minecraft mc) {
        LocalPlayer player = mc.player;
        // Hidden in third person, with the GUI hidden, or in spectator; the debug screen hides it
        // unless reduced debug info is on.
        if (player == null || mc.options.hideGui || !mc.options.getCameraType().isFirstPerson()) return false;
        if (mc.gameMode != null && mc.gameMode.getPlayerMode() == GameType.SPECTATOR) return false;
        return !mc.getDebugOverlay().showDebugScreen()
                || player.isReducedDebugInfo() || mc.options.reducedDebugInfo().get();
    }

    /**
     * Returns true only when it drew the main-hand gun crosshair.
     */
    public static boolean render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (!visible(mc)) return false;
        LocalPlayer player = mc.player;
        ItemStack stack = player.getMainHandItem();
        // Resetting to -1 makes the next gun's radius snap to its target instead of easing from a
        // stale size.
        if (!(stack.getItem() instanceof GunItem gunItem)) { radius = -1f; return false; }

        Gun gun = gunItem.gun;
        float pt = delta.getGameTimeDeltaPartialTick(true);
        boolean circle = gun == Gun.BLUNDERBUSS;
        // Horizontal movement per tick times 20 gives blocks per second, and each adds 0.55 px up
        // to 4.
        double speed = player.getDeltaMovement().horizontalDistance() * 20d;
        float target = gun.crosshair
                + (float) Math.min(4d, speed * 0.55d)
                + Mth.lerp(pt, bloomO, bloom);
        if (!player.onGround() && !player.getAbilities().flying) target += 2f;
        if (player.isCrouching()) target -= 1f;
        // The ring has a floor of 3 so it keeps a visible circle; the cross arms may shrink to 1.
        target = Mth.clamp(target, circle ? 3f : 1f, 15f);
        // Moves 30% of the gap each frame; for example, radius 4 and target 8 give 5.2.
        radius = radius < 0f ? target : radius + (target - radius) * 0.30f;

        int r = Math.round(radius);
        // For a GUI width of 427 this gives 206 + 7 = 213.
        int cx = (g.guiWidth() - 15) / 2 + 7;
        int cy = (g.guiHeight() - 15) / 2 + 7;

        ReloadState reload = GunItem.reload(stack);
        boolean loaded = GunItem.loaded(stack) != null;
        // A progress of -1 marks not reloading; the code treats any value of 0 or more as
        // reloading.
        float progress = reload != null && mc.level != null
                ? reload.progress(mc.level.getGameTime(), pt) : -1f;
        boolean reloading = progress >= 0f;

        Canvas c = new Canvas();
        // Row just below the crosshair where the bars are drawn.
        int bottom;
        if (circle) {
            int[][] ring = ring(c.s(radius));
            // (r*2/2)*2 is 2r, with at least 8; r = 6 gives 12 segments and so 6 dashes.
            int segments = Math.max(8, (r * 2 / 2) * 2);
            for (int[] p : ring) {
                // Screen y grows downward, so atan2(x, -y) is 0 straight up and grows clockwise;
                // the reload fill sweeps clockwise from the top.
                double ang = Math.atan2(p[0], -p[1]);   // 0 at the top, clockwise
                if (ang < 0) ang += Math.PI * 2;
                double frac = ang / (Math.PI * 2);
                int color;
                if (reloading) color = frac <= progress ? GOLD : DIM;
                else if (loaded) color = WHITE;
                else {   // not loaded: dashed ring
                    if ((int) (frac * segments) % 2 == 1) continue;
                    color = EMPTY;
                }
                c.put(p[0], p[1], color);
            }
            bottom = c.s(radius + 4f);
        } else {
            // Only three arms are drawn, left, right and down, and a pistol's arms are 3 GUI px
            // instead of 5.
            int len = c.s(gun.isPistol() ? 3f : 5f);
            int gap = c.s(radius + 1f);
            int color = reloading ? DIM : loaded ? WHITE : EMPTY;
            for (int k = 0; k < len; k++) {
                c.put(-gap - k, 0, color);
                c.put(gap + k, 0, color);
                c.put(0, gap + k, color);
            }
            // The bars start 3 GUI px below the lower arm's tip.
            bottom = gap + len + c.s(3f);
            if (reloading) bar(c, bottom, progress, GOLD);
        }

        if (loaded && !reloading) c.put(0, 0, WHITE);
        if (!reloading) {
            // The cooldown bar shares the reload bar's row, and since it is skipped while
            // reloading, the two never overlap.
            float cd = player.getCooldowns().getCooldownPercent(gunItem, pt);
            if (cd > 0f) bar(c, bottom, 1f - cd, BAR);   // fills as the cooldown recovers
        }
        bombCharge(c, player, bottom + c.s(3f));
        // The marker goes in last, so it overwrites any pixel at the same position.
        mark(c, pt);
        c.draw(g, cx, cy);
        return true;
    }

    /** Used when the main hand holds no gun: marks a gun in the off hand, and shows the
     *  bomb charge and hit markers. */
    public static void renderOverlay(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (!visible(mc)) return;
        LocalPlayer player = mc.player;
        // This returns early so it does not draw over what render already handles.
        if (player.getMainHandItem().getItem() instanceof GunItem) return;   // handled by render

        int cx = (g.guiWidth() - 15) / 2 + 7, cy = (g.guiHeight() - 15) / 2 + 7;
        Canvas c = new Canvas();
        if (player.getOffhandItem().getItem() instanceof GunItem) {
            // A small crossed-out ring off-center: armed, but not in hand.
            int ox = c.s(10f), oy = c.s(9f);
            int rr = c.s(3f);
            int d = rr * 2 / 3;
            for (int[] p : ring(rr)) c.put(ox + p[0], oy + p[1], SAFETY);
            for (int k = -d; k <= d; k++) { c.put(ox + k, oy - k, SAFETY); }
        }
        bombCharge(c, player, c.s(10f));
        mark(c, delta.getGameTimeDeltaPartialTick(true));
        c.draw(g, cx, cy);
    }

    private static void bombCharge(Canvas c, LocalPlayer player, int y) {
        // The bars show only while a bomb is being used; the fuse bar sits 2 GUI px below the
        // charge bar.
        if (!player.isUsingItem() || !(player.getUseItem().getItem() instanceof BombItem)) return;
        float charge = BombItem.charge(player.getTicksUsingItem());
        // Charge bar: blinks white once fully charged.
        boolean full = charge >= 0.999f;
        // The full-charge blink toggles every 3 ticks, and the low-fuse blink below toggles every
        // 2.
        int color = full && player.tickCount / 3 % 2 == 0 ? WHITE : 0xFFFF9A3C;
        bar(c, y, charge, color);
        // Fuse bar: drains over 80 ticks of holding, blinks when nearly out.
        float left = 1f - Math.min(1f, player.getTicksUsingItem() / (float) BombItem.FUSE_TICKS);
        boolean blink = left < 0.30f && player.tickCount / 2 % 2 == 0;
        bar(c, y + c.s(2f), left, blink ? WHITE : 0xFFE0402E);
    }

    /**
     * The bar is 15 GUI px wide and filled from the left. If w = 30 and fill = 0.5, 15 cells take
     * the colour and the rest are dark grey. For w = 15, x0 = -7 and the bar spans -7 to 7.
     */
    private static void bar(Canvas c, int y, float fill, int color) {
        int w = c.s(15f);
        int x0 = -w / 2;
        int n = Math.round(Mth.clamp(fill, 0f, 1f) * w);
        for (int i = 0; i < w; i++) c.put(x0 + i, y, i < n ? color : 0xFF3A3A3A);
    }

    /** A pixel canvas: pixels are collected by position, then drawn once at integer
     *  scale around the GUI center with a one-pixel outline. */
    private static final class Canvas {
        /**
         * A later put at the same position replaces the colour, so the last writer wins.
         */
        private final Map<Long, Integer> px = new LinkedHashMap<>();
        private final double gs = Minecraft.getInstance().getWindow().getGuiScale();
        // k: integer divisor of the GUI scale; m: the scale canvas pixels are drawn at.
        private final int k = (int) Math.max(1, Math.round(gs / 2.0));
        final float m = (float) (gs / k);

        /**
         * Converts GUI px to canvas px; at m = 1.5, s(5) = round(7.5) = 8.
         */
        int s(float gui) { return Math.round(gui * m); }

        void put(int x, int y, int color) { px.put(key(x, y), color); }

        void draw(GuiGraphics g, int guiCx, int guiCy) {
            // Maps the centre of the GUI pixel into canvas units, since gs/k equals m; guiCx 213
            // at m 1.5 gives floor(319.75) = 319.
            int cx = (int) Math.floor((guiCx + 0.5) * gs / k - 0.5);
            int cy = (int) Math.floor((guiCy + 0.5) * gs / k - 0.5);
            g.pose().pushPose();
            // After this scaling one canvas unit is gs/m = k framebuffer pixels, which keeps every
            // pixel the same integer size.
            g.pose().scale(1f / m, 1f / m, 1f);
            drawPixels(g, cx, cy);
            g.pose().popPose();
        }

        /**
         * Every empty 4-neighbour is gathered once and painted before the pixels. Outline cells
         * are never occupied, so they never cover the drawing.
         */
        private void drawPixels(GuiGraphics g, int cx, int cy) {
            List<long[]> outline = new ArrayList<>();
            Set<Long> seen = new HashSet<>();
            for (long k : px.keySet()) {
                // An arithmetic shift recovers x from the high word, and the int cast recovers a
                // signed y from the low word.
                int x = (int) (k >> 32), y = (int) k;
                for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                    long n = key(x + d[0], y + d[1]);
                    if (!px.containsKey(n) && seen.add(n))
                        outline.add(new long[] {x + d[0], y + d[1]});
                }
            }
            for (long[] o : outline)
                fill(g, cx + (int) o[0], cy + (int) o[1], OUTLINE);
            px.forEach((k, color) -> fill(g, cx + (int) (k >> 32), cy + (int) k.longValue(),
                    color));
        }
    }

    /**
     * Masking y stops its sign extension from flipping x's bits; the halves do not overlap, so XOR
     * acts as OR.
     */
    private static long key(int x, int y) { return (long) x << 32 ^ (y & 0xFFFFFFFFL); }

    private static void fill(GuiGraphics g, int x, int y, int color) {
        g.fill(x, y, x + 1, y + 1, color);
    }

    /** Midpoint-circle boundary points for radius r, deduplicated and cached per radius. */
    private static int[][] ring(int r) {
        // Midpoint circle: walks one octant from (r, 0) while x >= y and mirrors each point into
        // all eight. Points on the axes and diagonals repeat, hence the dedupe. Radius 0 yields
        // the single point (0, 0).
        return RINGS.computeIfAbsent(r, size -> {
            Set<Long> seen = new HashSet<>();
            List<int[]> out = new ArrayList<>();
            int x = size, y = 0, err = 1 - size;
            while (x >= y) {
                int[][] pts = {{x, y}, {y, x}, {-y, x}, {-x, y}, {-x, -y}, {-y, -x}, {y, -x}, {x, -y}};
                for (int[] p : pts) if (seen.add(key(p[0], p[1]))) out.add(p);
                y++;
                // err is the decision term; once it reaches 0, the next point steps inward in x.
                if (err < 0) err += 2 * y + 1;
                else { x--; err += 2 * (y - x) + 1; }
            }
            return out.toArray(new int[0][]);
        });
    }
}
