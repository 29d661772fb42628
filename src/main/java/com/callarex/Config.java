/*
 * Defines four boolean client settings on one shared builder, then builds the spec from them.
 * Static fields initialise in declaration order, so SPEC must stay below every define or those
 * entries would be missing from it. Callers read values through get.
 */
package com.callarex;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side settings. Read through {@link #get}.
 */
public final class Config {
    private Config() {}

    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue BLOOD = B
            .comment("Blood and other hit particles from creatures")
            .define("blood", true);

    public static final ModConfigSpec.BooleanValue BLOOD_STAINS = B
            .comment("Blood drops leave stains on the ground")
            .define("bloodStains", true);

    public static final ModConfigSpec.BooleanValue DEAFNESS = B
            .comment("Ringing ears and muffled sound after a close explosion")
            .define("deafness", true);

    public static final ModConfigSpec.BooleanValue SHOT_ANIMATION = B
            .comment("Recoil animation of the gun in first person")
            .define("shotAnimation", true);

    public static final ModConfigSpec SPEC = B.build();

    /** Current value, falling back to the default while the config is not loaded. */
    public static boolean get(ModConfigSpec.BooleanValue v) {
        // Any exception while reading, such as before the config file has loaded, yields the
        // default passed to define.
        try { return v.get(); } catch (Exception e) { return v.getDefault(); }
    }
}
