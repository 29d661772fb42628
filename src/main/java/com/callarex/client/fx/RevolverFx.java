package com.callarex.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.callarex.item.Gun;
import com.callarex.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector4f;

/** Client-side gun hand effects: the aim-down-sights hand pose and the revolver's
 *  timed whip animation. */
public final class RevolverFx {
    private RevolverFx() {}

    private static final long WHIP_NANOS = 750_000_000L;

    /**
     * Stays set after the whip ends; whipping() compares elapsed time against WHIP_NANOS.
     */
    private static long whipAt = -1;   // nano time of the last whip, -1 = rest

    public static boolean isRevolver(ItemStack stack) {
        return stack.getItem() instanceof GunItem g && g.gun == Gun.REVOLVER;
    }

    public static boolean whipping() {
        return whipAt >= 0 && System.nanoTime() - whipAt < WHIP_NANOS;
    }

    private static float aim;   // 0 hip … 1 aimed, eased in the frame loop
    private static float aimO;  // last frame's value
    private static long last;   // wall clock of the last frame

    public static void frame() {
        long now = System.nanoTime();
        // The first frame gets 0, and dt is capped at 50 ms so a stall does not jump the pose.
        float dt = last == 0 ? 0f : Math.min(0.05f, (now - last) / 1e9f);
        last = now;
        LocalPlayer p = Minecraft.getInstance().player;
        float target = p != null && aiming(p) ? 1f : 0f;
        aimO = aim;
        // Ease toward the target; lowering is slightly faster than raising.
        aim += (target - aim) * (1f - (float) Math.exp(-dt * (target > aim ? 13f : 16f)));
        // Snaps the last sliver so aim reaches exactly 0 or 1.
        if (Math.abs(aim - target) < 0.001f) aim = target;
    }

    /** The aim amount, smoothstepped. */
    public static float aim() {
        return aim * aim * (3f - 2f * aim);
    }

    public static boolean aiming(Player p) {
        ItemStack main = p.getMainHandItem();
        // Aiming requires the main-hand gun to be the item in use, with no reload in progress.
        return main.getItem() instanceof GunItem && p.isUsingItem()
                && p.getUseItem() == main && GunItem.reload(main) == null;
    }

    public static void startWhip() {
        whipAt = System.nanoTime();
    }

    /** The whip: keyframed offset and rotation, smoothstepped between keys. */
    public static void applyWhip(PoseStack ps, int side) {
        if (!whipping()) return;
        float t = (System.nanoTime() - whipAt) / (float) WHIP_NANOS;
        // { t, x, y, z, pitchDeg, rollDeg } keyframes
        float[][] k = {
                {0.0f, 0.000f, 0.000f, 0.000f, 0f, 0f},
                {0.32f, -0.030f, 0.160f, 0.040f, 70f, -8f},
                {0.46f, -0.020f, -0.120f, -0.220f, 40f, 4f},
                {0.58f, -0.020f, -0.130f, -0.230f, 38f, 4f},
                {1.00f, 0.000f, 0.000f, 0.000f, 0f, 0f},
        };
        int i = 0;
        while (i < k.length - 2 && t > k[i + 1][0]) i++;
        float[] a = k[i], b = k[i + 1];
        float f = Mth.clamp((t - a[0]) / (b[0] - a[0]), 0f, 1f);
        f = f * f * (3f - 2f * f);
        ps.translate(
                side * Mth.lerp(f, a[1], b[1]),
                Mth.lerp(f, a[2], b[2]),
                Mth.lerp(f, a[3], b[3]));
        ps.mulPose(Axis.XP.rotationDegrees(Mth.lerp(f, a[4], b[4])));
        ps.mulPose(Axis.ZP.rotationDegrees(side * Mth.lerp(f, a[5], b[5])));
    }

    /** Per-gun sight data: the sight point x, y, z in model pixels, then the aimed
     *  hand z and a small vertical offset. */
    private static float[] sightData(Gun g) {
        return switch (g) {
            case REVOLVER -> new float[] { -0.375f, 6.1f, 10.39f, -0.55f, 0.004f };
            case PISTOL -> new float[] { -2.4f, 6.0f, -11.74f, -0.50f, 0.006f };
            case BLUNDERBUSS -> new float[] { -8.4f, 6.218f, -17.72f, -0.42f, 0.006f };
            default -> new float[] { -8.4f, 5.994f, -21.72f, -0.42f, 0.006f };
        };
    }

    /** The sight point transformed through the first-person display transform of the
     *  held model. */
    public static float[] sight(ItemStack stack, LocalPlayer player, boolean leftHand) {
        Minecraft mc = Minecraft.getInstance();
        BakedModel model =
                mc.getItemRenderer().getModel(stack, player.level(), player, 0);
        PoseStack ps = new PoseStack();
        model.applyTransform(leftHand
                        ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                        : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                ps, leftHand);
        // Net shift of these two is 0.01 up.
        ps.translate(-0.5f, -0.5f, -0.5f);
        ps.translate(0.5f, 0.51f, 0.5f);
        float[] d = sightData(((GunItem) stack.getItem()).gun);
        // Model pixels divided by 16 give block units.
        Vector4f v = new Vector4f(d[0] / 16f, d[1] / 16f, d[2] / 16f, 1f);
        ps.last().pose().transform(v);
        return new float[] { v.x(), v.y(), v.z() };
    }

    /** Positions the hand, blending from the hip pose to the sight line by the aim
     *  amount. */
    public static void handPosition(PoseStack ps, ItemStack stack, LocalPlayer player,
            int side, float equip) {
        float a = aim();
        float hx = side * 0.56f, hy = -0.52f, hz = -0.72f;   // hip
        if (a > 0) {
            // side < 0 selects the left hand.
            float[] s = sight(stack, player, side < 0);
            float[] d = sightData(((GunItem) stack.getItem()).gun);
            // At full aim the hand moves by the negated transformed sight point.
            hx = Mth.lerp(a, hx, -s[0]);
            hy = Mth.lerp(a, hy, -s[1] - d[4]);
            hz = Mth.lerp(a, hz, d[3]);
        }
        // equip lowers the hand.
        ps.translate(hx, hy + equip * -0.6f, hz);
    }
}
