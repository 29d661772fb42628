package com.callarex.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.callarex.Config;
import com.callarex.item.Gun;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * First-person recoil done as a spring-damper, so the muzzle snaps back with a light overshoot
 * and then settles.
 *
 * Each axis is x'' = -K*x - C*v with K=180, C=16 (zeta~0.6). {@link #shot} adds impulses to the
 * current state (so a fast second shot overlaps), and integration runs in fixed 240 Hz steps for
 * framerate independence.
 */
public final class ShotAnim {
    private ShotAnim() {}

    private static final float K = 180.0F;
    private static final float C = 16.0F;

    private static float z, vz;          // backward push along the view axis
    private static float pitch, vPitch;  // degrees
    private static float roll, vRoll;    // degrees

    private static long last;
    private static boolean live;

    /** Time of the last shot and amplitude of the slow settle that follows it. */
    private static long shotAt;
    private static float settleAmp;

    /** Adds a recoil impulse to each axis, sized by the kind of gun. */
    public static void shot(Gun g) {
        // Does nothing when the shot animation is turned off in the config, so the pose stays at
        // rest.
        if (!Config.get(Config.SHOT_ANIMATION)) return;
        var r = ThreadLocalRandom.current();
        float dz, dp, dr, settle;
        switch (g) {
            case REVOLVER -> { dz = 1.2F; dp = 200.0F; dr = 40.0F;  settle = 0.35F; }
            case PISTOL -> { dz = 2.6F;  dp = 520.0F; dr = 90.0F;  settle = 0.6F;  }
            case BLUNDERBUSS -> { dz = 4.6F;  dp = 430.0F; dr = 120.0F; settle = 1.2F;  }
            default -> { dz = 3.6F;  dp = 340.0F; dr = 80.0F;  settle = 1.0F;  }
        }
        vz += dz * (0.92F + r.nextFloat() * 0.16F);       // ±8% so two of the same gun differ
        vPitch += dp * (0.9F + r.nextFloat() * 0.2F);
        // Roll gets a random sign and size anywhere within ±dr, so the muzzle can twist either
        // way.
        vRoll += dr * (r.nextFloat() * 2 - 1);
        shotAt = System.nanoTime();
        settleAmp = settle;
        live = true;
    }

    /** Remembered shot times per entity id, so other shooters' arms kick too. */
    private static final Map<Integer, Long> SHOTS = new HashMap<>();

    /** Records that the given entity just fired. */
    public static void remember(LivingEntity shooter) {
        SHOTS.put(shooter.getId(), System.nanoTime());
        // Pruning runs only once the map holds more than 64 entries. Below that, entries for
        // entities that stopped firing stay in the map.
        if (SHOTS.size() > 64) {  // prune entries older than two seconds
            SHOTS.entrySet().removeIf(e -> System.nanoTime() - e.getValue() > 2_000_000_000L);
        }
    }

    /** Advance the spring once per render frame. */
    public static void frame() {
        long now = System.nanoTime();
        // The first call yields dt 0. The 50 ms cap limits any stall to at most 12 substeps of
        // 1/240 s.
        float dt = last == 0L ? 0 : Math.min(0.05F, (now - last) / 1e9F);
        last = now;
        // last is updated before this return, so idle time is never integrated after the next
        // shot.
        if (!live || dt <= 0) return;

        final float h = 1 / 240F;
        int n = Math.max(1, (int) Math.ceil(dt / h));
        dt /= n;
        for (int i = 0; i < n; i++) {
            // Velocity is updated before position (semi-implicit Euler), which keeps this
            // oscillator from gaining energy. Swapping the two lines gives explicit Euler, which
            // is less stable.
            vz += (-K * z - C * vz) * dt;
            z += vz * dt;
            vPitch += (-K * pitch - C * vPitch) * dt;
            pitch += vPitch * dt;
            vRoll += (-K * roll - C * vRoll) * dt;
            roll += vRoll * dt;
        }
        // Stops only when all three axes are near rest and 1.2 s have passed. That is after the
        // 1.1 s end of the settle hump, so apply never cuts the hump short.
        if (Math.abs(z) + Math.abs(vz) * 0.05F < 0.0001F
                && Math.abs(pitch) + Math.abs(vPitch) * 0.05F < 0.01F
                && Math.abs(roll) < 0.01F && sinceShot() > 1.2F) {
            z = vz = pitch = vPitch = roll = vRoll = 0;
            live = false;
        }
    }

    private static float sinceShot() { return (System.nanoTime() - shotAt) / 1e9F; }

    /** Slow settle: a single half-sine hump from 0.15s to 1.1s after the shot. */
    private static float settle() {
        float t = sinceShot();
        if (t < 0.15F || t > 1.1F) return 0;
        // At t = 0.625 s the argument is pi/2, giving the full settleAmp.
        return Mth.sin(Mth.PI * (t - 0.15F) / 0.95F) * settleAmp;
    }

    /** Mirrored weapon transform for the given side. */
    public static void apply(PoseStack ps, int side) {
        if (!live) return;
        float settle = settle();
        ps.translate(0, z * 0.2F - 0.035F * settle, z * 0.8F);
        ps.mulPose(Axis.XP.rotationDegrees(pitch - 3 * settle));
        // side mirrors the roll for the left and right hand.
        ps.mulPose(Axis.ZP.rotationDegrees(side * (roll + 5 * settle)));
    }

    /**
     * Sharp up-kick of the arms of any entity that fired recently: linear rise over 40 ms, then a
     * quadratic fall-off until 350 ms. Applied to the arm pose in {@link #armsUp}. Returns 0..1.
     */
    public static float armKick(LivingEntity e) {
        Long t0 = SHOTS.get(e.getId());
        if (t0 == null) return 0;
        float t = (System.nanoTime() - t0) / 1e9F;
        if (t > 0.35F) return 0;
        float rise = Math.min(1, t / 0.04F);
        // u falls from 1 at 40 ms to 0 at 350 ms. At 195 ms u = 0.5, so the kick is 0.25.
        float u = 1 - (t - 0.04F) / 0.31F;
        return t < 0.04F ? rise : Math.max(0, u * u);
    }

    /** Raises the given arm (and the optional second arm) by the entity's current kick. */
    public static void armsUp(ModelPart arm, ModelPart otherArm, LivingEntity e, float amount) {
        float kick = armKick(e) * amount;
        if (kick <= 0) return;
        arm.xRot -= kick;
        if (otherArm != null) {
            otherArm.xRot -= kick;
        }
    }
}
