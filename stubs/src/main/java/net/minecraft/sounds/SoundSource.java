// Stand-in for Minecraft's SoundSource: only what this mod calls, so it can run here.
package net.minecraft.sounds;

/** Sound categories, each with its own volume slider. */
public enum SoundSource {
    MASTER("master"),
    MUSIC("music"),
    RECORDS("record"),
    WEATHER("weather"),
    BLOCKS("block"),
    HOSTILE("hostile"),
    NEUTRAL("neutral"),
    PLAYERS("player"),
    AMBIENT("ambient"),
    VOICE("voice");

    private final String name;

    SoundSource(String name) { this.name = name; }

    public String getName() { return name; }
}
