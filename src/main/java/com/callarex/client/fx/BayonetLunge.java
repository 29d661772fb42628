package com.callarex.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Bringing the musket round to the charge: a short forward lunge with the
 * weapon thrust out and a step of forward momentum. Presentation plus a
 * one-off push of the player's own motion.
 */
public final class BayonetLunge {

    private static final int LENGTH = 14;
    private static int time;
    private static int timeO;

    private BayonetLunge() {}

    public static boolean active() {
        return time > 0;
    }

    /**
     * Fire the lunge: shove the fighter's horizontal momentum along where he is
     * looking, keeping some of his existing motion. On the ground it also gives
     * a small hop; in the air the vertical motion is left alone.
     */
    public static void start(LocalPlayer p) {
        Vec3 look = p.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0, look.z);
        // Looking almost straight up or down leaves almost no horizontal direction, so the push is
        // dropped instead of normalizing a near-zero vector.
        flat = flat.lengthSqr() < 1.0E-4 ? Vec3.ZERO : flat.normalize();
        Vec3 v = p.getDeltaMovement();
        // Keeps 30% of the current horizontal motion and adds 0.95 per tick along the flat look.
        // On the ground the vertical motion is replaced by a 0.16 hop.
        p.setDeltaMovement(v.x * 0.3 + flat.x * 0.95, p.onGround() ? 0.16 : v.y,
                v.z * 0.3 + flat.z * 0.95);
        // Both are set so the first partial-tick lerp starts from the full length and not from the
        // previous value.
        timeO = LENGTH;
        time = LENGTH;
        CameraShake.addTrauma(0.18F);
    }

    /**
     * Step the lunge.
     */
    public static void tick() {
        timeO = time;
        if (time > 0) {
            time--;
        }
    }

    /** 0 at rest, 1 at full thrust, easing back out over the last part of the lunge. */
    public static float thrust(float partialTick) {
        float t = Mth.lerp(partialTick, timeO, time);
        if (t <= 0.0F) {
            return 0.0F;
        }
        // u runs from 0 to 1 over the 14 ticks. For example, t = 7 gives u = 0.5, which is still
        // full thrust.
        float u = 1.0F - t / LENGTH;
        if (u < 0.18F) {
            return u / 0.18F;
        }
        if (u < 0.55F) {
            return 1.0F;
        }
        // k falls from 1 at u = 0.55 to 0 at u = 1 and is smoothstepped. For example, u = 0.775
        // gives k = 0.5 and a result of 0.5.
        float k = 1.0F - (u - 0.55F) / 0.45F;
        return k * k * (3.0F - 2.0F * k);
    }

    /**
     * The thrust as a view-model pose: out toward the target, a little across,
     * with a slight dip and turn.
     */
    public static void apply(PoseStack ps, int side, float partialTick) {
        float f = thrust(partialTick);
        if (f <= 0.001F) {
            return;
        }
        ps.translate(side * -0.06F * f, 0.05F * f, -0.38F * f);
        ps.mulPose(Axis.XP.rotationDegrees(-4.0F * f));
        ps.mulPose(Axis.YP.rotationDegrees(side * 4.0F * f));
    }

    /** Field-of-view scale that follows the thrust. */
    public static float fovScale(float partialTick) {
        return 1.0F + thrust(partialTick) * 0.06F;
    }
}
