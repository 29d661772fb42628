// Stand-in for Minecraft's ChatFormatting: only what this mod calls, so it can run here.
package net.minecraft;

/** Text colours and styles. */
public enum ChatFormatting {
    GOLD('6'),
    GRAY('7'),
    DARK_GRAY('8'),
    GREEN('a'),
    RED('c'),
    YELLOW('e');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
