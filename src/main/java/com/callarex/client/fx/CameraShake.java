package com.callarex.client.fx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Procedural, smoothed camera motion. Trauma adds are impulses; the visible
 * shake is a sum of incommensurate sines eased by trauma², so it blooms on
 * impact and settles smoothly instead of flickering. Also carries the FOV
 * punch, the hand kick and the recoil that is eased into the view.
 */
public final class CameraShake {

    private static float trauma, traumaO;
    private static float fovPunch, fovPunchO;
    private static float kick, kickO;
    private static float handRecoilDeg = 6f;

    /**
     * Recoil that has not yet been eased into the view. The climb is eased in
     * quickly, then part of it is given back at a slower rate.
     */
    private static float pendingKick;
    private static float pendingRecover;
    private static long lastNanos;

    private CameraShake() {}

    public static void addTrauma(float t) {
        // Trauma saturates at 1. At 0.045 per tick, a full load drains in about 23 ticks.
        trauma = Math.min(1f, trauma + t);
    }

    /**
     * A discharge. {@code shake} sets how much trauma is fed in;
     * {@code recoilDeg} is how far the view climbs, in degrees.
     */
    public static void shot(float shake, float recoilDeg) {
        addTrauma(shake);
        // FOV punch is added and capped at 1.
        fovPunch = Math.min(1f, fovPunch + 0.6F + shake * 0.5F);
        // kickO is set as well, so the hand is at full kick on this frame instead of lerping up to
        // it.
        kick = 1f;
        kickO = 1f;
        // The latest shot replaces this value, while the pending climb below accumulates across
        // shots.
        handRecoilDeg = recoilDeg * 2.2F;
        pendingKick += recoilDeg;
        // 55% of the climb is given back. A 4° shot leaves the view 1.8° higher.
        pendingRecover += recoilDeg * 0.55F;
    }

    public static void tick() {
        traumaO = trauma;
        fovPunchO = fovPunch;
        kickO = kick;
        trauma = Math.max(0f, trauma - 0.045f);
        // Decays geometrically: 1, 0.62, 0.38, 0.24 over successive ticks.
        fovPunch *= 0.62f;
        kick *= 0.55f;
        // Snapped to zero so the geometric decay actually ends.
        if (kick < 0.01f) {
            kick = 0f;
        }
    }

    private static float strength() {
        return Minecraft.getInstance().options.damageTiltStrength().get().floatValue();
    }

    /** Returns {yaw, pitch, roll} degrees, or null when idle. */
    public static float[] angles(float partialTick) {
        float t = Mth.lerp(partialTick, traumaO, trauma);
        if (t <= 0.001f) {
            return null;
        }
        // Squaring makes trauma 0.5 give a quarter of the amplitude. The player's damage-tilt
        // setting scales it, and a setting of 0 turns the shake off.
        float a = t * t * strength();
        // Wall-clock time is used, so the shake moves every frame and not just every tick.
        double time = (System.nanoTime() / 1.0e9) * 22.0;
        float yaw = (float) (Math.sin(time * 1.13) * 0.6 + Math.sin(time * 2.71 + 1.3) * 0.4) * 2.2f * a;
        float pitch = (float) (Math.sin(time * 1.37 + 2.1) * 0.6 + Math.sin(time * 3.07 + 0.4) * 0.4) * 2.6f * a;
        float roll = (float) (Math.sin(time * 0.93 + 4.2) * 0.7 + Math.sin(time * 2.23) * 0.3) * 4f * a;
        return new float[]{yaw, pitch, roll};
    }

    public static float fovScale(float partialTick) {
        float p = Mth.lerp(partialTick, fovPunchO, fovPunch);
        return 1f + 0.035f * p * strength();
    }

    /** 0..1 kick used to lift the view-model arm on firing. */
    public static float handKick(float partialTick) {
        return Mth.lerp(partialTick, kickO, kick);
    }


    public static float handRecoilDeg() {
        return handRecoilDeg;
    }

    /** Real-time recoil easing, called once per rendered frame. */
    public static void frame() {
        long now = System.nanoTime();
        // The first frame gets dt 0. Stalls are capped at 0.1 s so the view does not jump
        // afterwards.
        float dt = lastNanos == 0L ? 0.0F : Math.min(0.1F, (now - lastNanos) / 1.0E9F);
        lastNanos = now;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || dt <= 0.0F) {
            return;
        }
        // Exponential approach independent of frame rate. At 60 fps, about 47% of what is left
        // goes in per frame. The return waits until the climb is spent, so a new shot halts the
        // recovery until its climb is done.
        if (pendingKick > 0.001F) {
            // Fast climb; turn() scales by 0.15, so divide it back out.
            float step = pendingKick * (1.0F - (float) Math.exp(-dt * 38.0F));
            pendingKick -= step;
            player.turn(0.0, -step / 0.15F);
            return;
        }
        // The rate of 7 against 38 makes the return roughly five times slower.
        if (pendingRecover > 0.001F) {
            // Slower return once the climb is spent.
            float step = pendingRecover * (1.0F - (float) Math.exp(-dt * 7.0F));
            pendingRecover -= step;
            player.turn(0.0, step / 0.15F);
        }
    }
}
