package com.callarex.client.fx;

import com.callarex.Config;
import com.callarex.ModRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/** Post-blast deafness: a screen flash, a tinnitus ring, and the master volume
 *  ducked for a while before it comes back. */
public final class Deafness {
    private Deafness() {}

    /**
     * System.nanoTime() at the last (re)start. elapsed() measures from here.
     */
    private static long start;
    private static float duration;   // total seconds of ducking
    private static float depth;      // 0..1 at the deepest point
    private static float flash;
    private static long flashStart;  // System.nanoTime() when the flash was set; flashNow() fades from here
    private static boolean active;
    private static long lastRing;

    public static void blast(float s) {
        s = Mth.clamp(s, 0f, 1f);
        // Very weak blasts are ignored.
        if (s <= 0.02f) return;
        Minecraft mc = Minecraft.getInstance();
        // Keeps the brighter of the flash still fading and the new one, which ranges 0.25..0.8.
        flash = Math.max(flashNow(), 0.25f + 0.55f * s);
        flashStart = System.nanoTime();
        if (!Config.get(Config.DEAFNESS)) {
            // Deafness disabled: the visual flash only.
            start = System.nanoTime(); duration = 0.6f; depth = 0f; active = true;
            return;
        }
        float left = active ? remaining() : 0f;
        float d = 1.2f + 3.8f * s;            // 1.2s .. 5.0s of ducking
        float dep = 0.25f + 0.55f * s;        // where it bottoms out
        // A hit restarts the effect only if it outlasts or outdepths the current one. The max of
        // both means a weaker hit never shortens or softens it; for example, s = 0.5 gives 3.1 s
        // at 0.525.
        if (d > left || dep > currentDepth()) {
            duration = Math.max(d, left);
            depth = Math.max(dep, currentDepth());
            start = System.nanoTime();
        }
        active = true;
        // Pitch is 0.95..1.05. Volume scales 0.35..1 with strength.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ModRegistry.TINNITUS.get(),
                0.95f + mc.level.random.nextFloat() * 0.1f, Mth.clamp(0.35f + 0.65f * s, 0f, 1f)));
    }

    /** A lighter version of the blast: a milder dip and a tinnitus ring, the sound
     *  played at most once every 2.5 seconds. */
    public static void ring(float s) {
        s = Mth.clamp(s, 0f, 1f);
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        float f = flashNow();
        float left = active ? remaining() : 0f;
        float d = 1.0f + 3.0f * s;
        float dep = 0.15f + 0.45f * s;
        if (d > left || dep > currentDepth()) {
            duration = Math.max(d, left);
            depth = Math.max(dep, currentDepth());
            start = System.nanoTime();
            // The flash fade restarts with it, from the flash's present level, instead of jumping
            // back up.
            flash = f;
            flashStart = start;
        }
        active = true;
        // One ring per few seconds, however often this is called.
        long now = System.nanoTime();
        // lastRing 0 means no ring has played yet.
        if (lastRing == 0 || now - lastRing > 2_500_000_000L) {
            lastRing = now;
            mc.getSoundManager().play(SimpleSoundInstance.forUI(ModRegistry.TINNITUS.get(),
                    1.05f + mc.level.random.nextFloat() * 0.1f,
                    Mth.clamp(0.3f + 0.5f * s, 0f, 1f)));
        }
    }

    private static float elapsed() { return (System.nanoTime() - start) / 1_000_000_000f; }
    private static float remaining() { return Math.max(0f, duration - elapsed()); }

    /** Current ducking depth: full for the first quarter, then eased back to 0. */
    private static float currentDepth() {
        if (!active || duration <= 0f) return 0f;
        float t = elapsed() / duration;
        if (t >= 1f) return 0f;
        float hold = 0.25f;
        // For example, t = 0.625 gives k = 1 − 0.375 / 0.75 = 0.5, and smoothstep(0.5) = 0.5.
        float k = t < hold ? 1f : 1f - (t - hold) / (1f - hold);
        k = k * k * (3f - 2f * k);   // smoothstep
        return depth * k;
    }

    private static float flashNow() {
        if (!active) return 0f;
        float t = (System.nanoTime() - flashStart) / 1_000_000_000f;
        // Fades linearly to zero 0.45 s after flashStart.
        return flash * Math.max(0f, 1f - t / 0.45f);
    }

    /** Ducks the master volume while active and restores it once the effect ends. */
    public static void frame() {
        if (!active) return;
        Minecraft mc = Minecraft.getInstance();
        // The base is read from the options every frame, and only the sound manager gets the
        // ducked level.
        float base = mc.options.getSoundSourceVolume(SoundSource.MASTER);
        float d = currentDepth();
        // Lasts at least 0.5 s. Leaving the world also ends it, and either way the full volume is
        // restored.
        if (elapsed() >= Math.max(duration, 0.5f) || mc.level == null) {
            active = false;
            mc.getSoundManager().updateSourceVolume(SoundSource.MASTER, base);
            return;
        }
        if (depth > 0f)
            mc.getSoundManager().updateSourceVolume(SoundSource.MASTER, base * (1f - d));
    }

    public static void render(GuiGraphics g) {
        float f = flashNow();
        if (f <= 0.005f) return;
        int a = (int) (Mth.clamp(f, 0f, 1f) * 255);
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), (a << 24) | 0x00FFF4E8);
    }
}
