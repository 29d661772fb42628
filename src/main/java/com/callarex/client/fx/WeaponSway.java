/*
 * Keeps the first-person weapon's sway in shared static state and adds it to a PoseStack. Once per
 * game tick, tick() watches for landings and kicks the lift spring. Once per render frame, frame()
 * turns camera rotation into yaw and pitch impulses and integrates those springs. It also moves
 * the lift and roll toward targets taken from the player's velocity and eases the sprint value.
 * apply() only reads that state, so frame() should run before it in the same frame to show current
 * values. When there is no player, every value is reset.
 */
package com.callarex.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.callarex.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Weapon sway: damped springs on yaw and pitch driven by camera rotation, a vertical lift spring
 * driven by falling and landing, a roll from sideways movement and an eased sprint carry pose.
 * Render-frame driven, frame-rate independent. Pure {@link PoseStack} modulation.
 */
public final class WeaponSway {
    private WeaponSway() {}

    private static float yaw, yawV, pitch, pitchV, lift, liftV, roll, sprint;
    /**
     * NaN marks "no previous view angle": the next frame seeds lastYaw and lastPitch from the
     * current view, so that frame's delta is zero and the weapon does not jump.
     */
    private static float lastYaw = Float.NaN, lastPitch;
    private static long lastNanos;
    private static boolean wasOnGround = true;
    private static double lastVy;

    private static final float GAIN = 1.0F;
    private static final float K = 130.0F, C = 13.0F;  // natural freq ~11.4 rad/s (~1.8 Hz), light overshoot
    private static final float MAX_ANGLE = 8.0F, K_LIFT = 90.0F, C_LIFT = 11.0F;

    /** Per tick: kicks the lift spring down when landing after a fall. */
    public static void tick() {
        var player = Minecraft.getInstance().player;
        if (player == null) {
            reset();
            return;
        }
        boolean onGround = player.onGround();
        // lastVy is the velocity from the previous tick, because it is stored only after this
        // check. A landing with lastVy = -0.8 adds a downward speed of 1.2; at -1.2 the product
        // 1.8 is capped at 1.6.
        if (onGround && !wasOnGround && lastVy < -0.15 && !player.getAbilities().flying) {
            liftV -= Math.min(1.6F, (float) (-lastVy) * 1.5F);
        }
        wasOnGround = onGround;
        lastVy = player.getDeltaMovement().y;
    }

    private static void reset() {
        lastYaw = Float.NaN;
        yaw = yawV = pitch = pitchV = lift = liftV = roll = sprint = 0;
    }

    /** Render frame: integrate the springs. */
    public static void frame(float partialTick) {
        long now = System.nanoTime();
        // dt is 0 on the first frame. It is capped at 0.05 s so that a long stall cannot push the
        // springs far in one step.
        float dt = lastNanos == 0L ? 0 : Math.min(0.05F, (now - lastNanos) / 1e9F);
        lastNanos = now;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            reset();
            return;
        }

        float dYaw, dPitch;
        float viewYaw = player.getViewYRot(partialTick), viewPitch = player.getViewXRot(partialTick);
        if (Float.isNaN(lastYaw)) {
            lastYaw = viewYaw;
            lastPitch = viewPitch;
        }
        // Yaw is wrapped so that turning from 179 to -179 gives a delta of 2 rather than -358.
        // Pitch is not wrapped because it stays between -90 and 90.
        dYaw = Mth.wrapDegrees(viewYaw - lastYaw);
        dPitch = viewPitch - lastPitch;
        lastYaw = viewYaw;
        lastPitch = viewPitch;
        // The last angles are stored before this return, so rotation made while paused is not
        // added as one big delta after resuming.
        if (dt <= 0 || mc.isPaused()) return;

        // Camera rotation since the last frame; large jumps are discarded.
        if (Math.abs(dYaw) > 90 || Math.abs(dPitch) > 90) {
            dYaw = 0;
            dPitch = 0;
        }
        // The rotation delta in degrees is added straight to the spring's velocity. Fast turns
        // therefore swing the weapon further before the spring pulls it back to 0.
        yawV += dYaw * GAIN;
        pitchV += dPitch * GAIN;

        float[] y = spring(yaw, yawV, 0.0F, K, C, dt);
        // Only the position is clamped. The velocity stays as it is, so the spring can hold at ±8
        // and then come back.
        yaw = Mth.clamp(y[0], -MAX_ANGLE, MAX_ANGLE);
        yawV = y[1];

        float[] x = spring(pitch, pitchV, 0.0F, K, C, dt);
        pitch = Mth.clamp(x[0], -MAX_ANGLE, MAX_ANGLE);
        pitchV = x[1];

        // Vertical speed moves the weapon up or down, within tight limits.
        var v = player.getDeltaMovement();
        // Falling at v.y = -0.5 gives a target of 0.08. At -1.0 the value 0.16 is clipped to 0.09.
        // A jump at +0.42 gives about -0.067.
        float liftTarget = player.getAbilities().flying ? 0 : Mth.clamp((float) -v.y * 0.16F, -0.07F, 0.09F);
        float[] l = spring(lift, liftV, liftTarget, K_LIFT, C_LIFT, dt);
        lift = Mth.clamp(l[0], -0.16F, 0.16F);
        liftV = l[1];

        // Sideways velocity relative to the view direction rolls the weapon.
        double yawRad = Math.toRadians(viewYaw);
        // Projects the horizontal velocity onto the axis perpendicular to the view yaw, and
        // multiplies by 20 to turn blocks per tick into blocks per second.
        double screenRight = (v.x * -Math.cos(yawRad) + v.z * -Math.sin(yawRad)) * 20.0;
        float rollTarget = Mth.clamp((float) -screenRight * 1.1F, -6.0F, 6.0F);
        // Moving by the fraction 1 - exp(-8·dt) keeps the easing the same at any frame rate. At 60
        // fps that is about 12.5% of the gap per frame.
        roll += (rollTarget - roll) * (1 - (float) Math.exp(-dt * 8.0F));

        ItemStack mainStack = player.getMainHandItem(), offStack = player.getOffhandItem();
        boolean busy = player.isUsingItem() || GunItem.reload(mainStack) != null || GunItem.reload(offStack) != null
                || (mainStack.getItem() instanceof GunItem && player.getCooldowns().isOnCooldown(mainStack.getItem()));
        float sprintTarget = player.isSprinting() && !busy && !player.isInWater()
                && !BayonetLunge.active() ? 1.0F : 0.0F;
        // The sprint pose eases in at rate 7 and out at rate 12. During a bayonet lunge it drops
        // out at rate 30, so the lunge is not mixed with the carry pose.
        sprint += (sprintTarget - sprint)
                * (1 - (float) Math.exp(-dt * (sprintTarget > sprint ? 7.0F
                : BayonetLunge.active() ? 30.0F : 12.0F)));
    }

    private static float[] spring(float x, float v, float target, float k, float c, float dt) {
        // Splits dt into substeps of at most 8 ms; 0.05 s becomes 7 steps of about 7.1 ms.
        // Velocity is updated before position, so each step moves the position with the new
        // velocity.
        int steps = Math.max(1, (int) Math.ceil(dt / 0.008F));
        float h = dt / steps;
        for (int i = 0; i < steps; i++) {
            float a = -k * (x - target) - c * v;
            v += a * h;
            x += v * h;
        }
        return new float[]{x, v};
    }

    /** Additive offsets from the smoothed state. */
    public static void apply(PoseStack ps, LocalPlayer player, int side, float partialTick) {
        apply(ps, player, side, partialTick, 1F, false);
    }

    /** {@code factor} scales the sway; {@code pistolUp} selects the raised sprint pose over the
     * side carry. */
    public static void apply(PoseStack ps, LocalPlayer player, int side, float partialTick,
                             float factor, boolean pistolUp) {
        ps.translate(-yaw * 0.0035F * factor, (pitch * 0.0025F + lift) * factor, 0);
        ps.mulPose(Axis.YP.rotationDegrees(yaw * factor));
        ps.mulPose(Axis.XP.rotationDegrees(pitch * factor));
        ps.mulPose(Axis.ZP.rotationDegrees(roll * factor));

        // Sprint pose, eased with smoothstep and bobbed with the walk phase.
        float s = sprint * sprint * (3 - 2 * sprint);
        // Smoothstep turns sprint 0.25 into about 0.156 and leaves 0.5 at 0.5. Values near zero
        // skip the pose entirely.
        if (s <= 0.001F) return;
        if (pistolUp) {
            float walk = player.walkDist + (player.walkDist - player.walkDistO) * partialTick;
            float bob = Mth.lerp(partialTick, player.oBob, player.bob);
            float amp = Mth.clamp(bob * 10, 0, 1) * s;
            // With the phase at walk·π, sin repeats every 2 units of walked distance, and |cos|
            // dips twice in that span.
            float ph = walk * Mth.PI;
            ps.translate(side * -0.07F * s, 0.1F * s, 0.1F * s);
            ps.mulPose(Axis.YP.rotationDegrees(side * 12 * s));
            ps.mulPose(Axis.XP.rotationDegrees(62 * s));
            ps.mulPose(Axis.ZP.rotationDegrees(side * -10 * s));
            ps.translate(Mth.sin(ph) * 0.03F * amp, -Math.abs(Mth.cos(ph)) * 0.04F * amp, 0);
            ps.mulPose(Axis.ZP.rotationDegrees(Mth.sin(ph) * 3 * amp));
            return;
        }
        float walk = player.walkDist + (player.walkDist - player.walkDistO) * partialTick;
        float bob = Mth.lerp(partialTick, player.oBob, player.bob);
        float amp = Mth.clamp(bob * 10, 0, 1) * s;
        float ph = walk * Mth.PI;
        ps.translate(side * -0.1F * s, -0.08F * s, 0.05F * s);
        ps.mulPose(Axis.YP.rotationDegrees(side * 35 * s));
        ps.mulPose(Axis.ZP.rotationDegrees(side * 15 * s));
        ps.mulPose(Axis.XP.rotationDegrees(-10 * s));
        ps.translate(Mth.sin(ph) * 0.035F * amp, -Math.abs(Mth.cos(ph)) * 0.045F * amp, 0);
        ps.mulPose(Axis.ZP.rotationDegrees(Mth.sin(ph) * 4 * amp));
        ps.mulPose(Axis.XP.rotationDegrees(Math.abs(Mth.cos(ph)) * 3 * amp));
    }

    /** 0 when not sprinting, 1 when fully sprinting. */
    public static float sprintAmount() {
        // Returns the raw eased value, before the smoothstep that apply() uses.
        return sprint;
    }
}
