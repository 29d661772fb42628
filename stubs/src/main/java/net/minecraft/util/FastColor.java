// Stand-in for Minecraft's FastColor: only what this mod calls, so it can run here.
package net.minecraft.util;

/** Packed colour helpers. */
public final class FastColor {
    private FastColor() {}

    public static final class ARGB32 {
        private ARGB32() {}

        public static int color(int a, int r, int g, int b) {
            return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
        }
    }
}
