/*
 * Renders frames on the client from Game and inspects what was drawn. It checks GUI fills by exact
 * ARGB colour for the crosshair and the cooldown, reload, bomb and hit-marker bars. It also checks
 * vertex counts per render type for bullets, bombs and hats, hand pose matrices for the
 * first-person gun, player-model arm rotations in third person, and blur passes and tints for
 * fanning. game() sets first person at GUI scale 2, then runs ten 50 ms frames and 30 ticks so the
 * mod's static easing has settled before anything is measured.
 */
package com.callarex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.callarex.CallaRex;
import com.callarex.Game;
import com.callarex.ModRegistry;
import com.callarex.client.fx.FanningFx;
import com.callarex.entity.BombEntity;
import com.callarex.item.Ammo;
import com.callarex.item.BombItem;
import com.callarex.item.Gun;
import com.callarex.item.GunItem;
import com.callarex.network.ExplosionFxPayload;
import com.callarex.network.HitMarkerPayload;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;

/** Hats, crosshair, gun view, entity rendering, and the fanning and deafness overlays. */
class RenderJobsTest {
    /**
     * Fills are matched on these exact values, with full alpha. CX and CY are where the
     * crosshair's centre dot fill starts.
     */
    static final int WHITE = 0xFFFFFFFF, EMPTY = 0xFFE0705E, GOLD = 0xFFFFC94A, DIM = 0xFF6A6A6A, BAR = 0xFFCFCFCF,
            GREY = 0xFF3A3A3A, CX = 426, CY = 238;

    /** A fresh game in first person with the mod's static easing (aim, sway, recoil, bloom) settled. */
    static Game game() throws InterruptedException {
        Game g = new Game();
        g.mc.options.setCameraType(CameraType.FIRST_PERSON);
        g.mc.getWindow().setGuiScale(2);
        frames(g, 10, 50);
        g.tick(30);
        return g;
    }

    /**
     * Colours are compared including alpha, so a fill that has faded is not counted.
     */
    static List<Fill> px(Game g, int color) {
        return g.mc.gui.fills.stream().filter(f -> f.color() == color).toList();
    }

    static int minX(List<Fill> l) {
        // An empty list gives CX, which keeps later comparisons defined.
        return l.stream().mapToInt(Fill::x0).min().orElse(CX);
    }

    static void frames(Game g, int n, long ms) throws InterruptedException {
        // The thread sleeps before each frame so that anything eased by elapsed time moves on
        // between frames.
        for (int i = 0; i < n; i++) { Thread.sleep(ms); g.mc.frame(0); }
    }

    static MultiBufferSource.CountingConsumer buf(MultiBufferSource.BufferSource b, RenderType t) {
        // The cast relies on the client's buffer source handing out counting consumers, which
        // expose vertex counts and the last vertex.
        return (MultiBufferSource.CountingConsumer) b.getBuffer(t);
    }

    static PlayerModel<?> playerModel(Game g) {
        return ((PlayerRenderer) g.mc.getEntityRenderDispatcher().getRenderer(g.mc.player)).getModel();
    }

    @Test
    void gunCrosshairShowsSpreadShotCooldownReloadAndNoneInThirdPerson() throws Exception {
        Game g = game();
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        g.mc.frame(0);
        assertFalse(g.mc.vanillaLayersDrawn.contains(VanillaGuiLayers.CROSSHAIR));
        List<Fill> w = px(g, WHITE);
        // three arms of 10 canvas px at gap s(3 + 1) = 8, and the dot
        assertEquals(31, w.size());
        // The left arm covers x from CX − 17 to CX − 8, which is ten pixels ending at the gap of
        // 8.
        assertEquals(CX - 8 - 9, minX(w));
        assertTrue(w.stream().anyMatch(f -> f.x0() == CX && f.y0() == CY));

        g.mc.options.keyAttack.click();
        g.tick(1);
        g.mc.frame(0);
        List<Fill> e = px(g, EMPTY);
        // After the shot, all 30 arm pixels (3 arms × 10) turn the empty colour and spread wider
        // than at rest.
        assertEquals(30, e.size());
        assertTrue(minX(e) < CX - 17);
        int bar = px(g, BAR).size();
        // The cooldown bar has 30 cells. Part of them are filled and the rest are grey.
        assertTrue(bar < 30 && bar + px(g, GREY).size() == 30);

        g.give(1, ModRegistry.BULLETS.get(), 4);
        g.tick(12);
        ClientSetup.RELOAD_KEY.click();
        g.tick(50);
        g.mc.frame(0);
        int gold = px(g, GOLD).size();
        // Fifty ticks into the reload, the gold progress shows between 6 and 24 of 30 cells. The
        // message carries the count.
        assertTrue(gold > 5 && gold < 25, "" + gold);
        assertEquals(30, px(g, DIM).size());

        g.mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        g.mc.frame(0);
        // In third person the mod draws no fills and lets the vanilla crosshair draw again.
        assertTrue(g.mc.gui.fills.isEmpty());
        assertTrue(g.mc.vanillaLayersDrawn.contains(VanillaGuiLayers.CROSSHAIR));
    }

    @Test
    void crosshairRingOffhandMarkerBombBarsAndHitMarker() throws Exception {
        Game g = game();
        ItemStack b = g.gun(0, ModRegistry.BLUNDERBUSS.get(), Ammo.BUCKSHOT, 1);
        g.mc.frame(0);
        // This counts the solid ring's cells, minus the centre dot.
        int ring = px(g, WHITE).size() - 1;
        b.remove(ModRegistry.LOADED.get());
        g.mc.frame(0);
        int dashed = px(g, EMPTY).size();
        // Once unloaded, the ring turns dashed in the empty colour. It uses between a third and
        // two thirds as many cells as the solid ring.
        assertTrue(px(g, WHITE).isEmpty() && dashed > ring / 3 && dashed < ring * 2 / 3, dashed + "/" + ring);

        g.give(0, ModRegistry.BOOM.get(), 1);
        g.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModRegistry.PISTOL.get()));
        g.mc.useItem(InteractionHand.MAIN_HAND);
        g.tick(5);
        g.mc.frame(0);
        assertTrue(g.mc.vanillaLayersDrawn.contains(VanillaGuiLayers.CROSSHAIR));
        // A bomb in hand with a pistol in the off hand brings the vanilla crosshair back, along
        // with a fill in the off-hand colour.
        assertFalse(px(g, 0xFFA8A8A8).isEmpty());
        int held = g.mc.player.getTicksUsingItem();
        assertEquals(Math.round(BombItem.charge(held) * 30), px(g, 0xFFFF9A3C).size());
        // Both bars have 30 cells. The red one holds round((1 − held/80) × 30) cells, so with held
        // = 5 that is round(28.125) = 28.
        assertEquals(Math.round((1 - held / 80f) * 30), px(g, 0xFFE0402E).size());
        g.mc.releaseUse();

        PacketDistributor.sendToPlayer(g.player, new HitMarkerPayload(false, true));
        g.mc.frame(0);
        List<Fill> m = px(g, 0xFFFF4A3A);
        assertEquals(20, m.size());
        // The hit marker has 20 cells, all on the diagonals through the centre (|dx| equals |dy|),
        // and the hit-marker sound is the last one played.
        assertTrue(m.stream().allMatch(f -> Math.abs(f.x0() - CX) == Math.abs(f.y0() - CY)));
        var played = g.mc.getSoundManager().played;
        assertEquals(ModRegistry.HITMARKER.get().getLocation(), played.get(played.size() - 1).getLocation());
    }

    @Test
    void bulletDrawsModelAndAmmoColouredTracerAndBombTurnsByYawAndSpin() throws Exception {
        Game g = game();
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.FIRE, 1);
        g.mc.options.keyAttack.click();
        g.tick(1);
        g.mc.frame(0);
        RenderType model = RenderType.entityCutoutNoCull(CallaRex.rl("textures/entities/texture.png"));
        // Each cube has 6 faces of 4 vertices, so 24 model vertices. The 4 lightning vertices are
        // the tracer quad.
        assertEquals(24, g.mc.entityBuffers.vertexCount(model));
        assertEquals(4, g.mc.entityBuffers.vertexCount(RenderType.lightning()));
        // the tail vertex: fire orange (1, 0.55, 0.2) at alpha 0
        assertEquals(0x00FF8C33, buf(g.mc.entityBuffers, RenderType.lightning()).lastColor);
        g.tick(9);
        g.mc.frame(0.5f);
        assertEquals(24, g.mc.entityBuffers.vertexCount(model));
        // Nine ticks later, at partial tick 0.5, the bullet model is still drawn but the tracer is
        // gone.
        assertEquals(0, g.mc.entityBuffers.vertexCount(RenderType.lightning()));

        g.give(0, ModRegistry.BOOM.get(), 1);
        g.mc.useItem(InteractionHand.MAIN_HAND);
        g.tick(10);
        g.mc.releaseUse();
        // mirror() brings the thrown bomb into the client level so it can be found and rendered.
        g.mc.mirror();
        BombEntity bomb = null;
        for (var e : g.mc.level.getAllEntities()) if (e instanceof BombEntity b) bomb = b;
        RenderType bt = RenderType.entityCutoutNoCull(CallaRex.rl("textures/entities/picsart_03-12-10.52.17.png"));
        // The pivot is the bomb's position raised 0.2 in y, taken relative to the camera, because
        // vertex positions are camera-relative.
        Vector3f pivot = new Vector3f((float) bomb.getX(), (float) bomb.getY() + 0.2f, (float) bomb.getZ())
                .sub(g.mc.gameRenderer.getMainCamera().getPosition().toVector3f());
        Vector3f[] d = new Vector3f[3];
        float[][] turns = {{0, 0}, {0, 180}, {90, 0}};
        for (int i = 0; i < 3; i++) {
            // Setting each rotation together with its previous value keeps the partial tick of 1
            // from mixing in old angles.
            bomb.setYRot(bomb.yRotO = turns[i][0]);
            bomb.spin = bomb.spinO = turns[i][1];
            g.mc.frame(1);
            var c = buf(g.mc.entityBuffers, bt);
            d[i] = new Vector3f(c.x, c.y, c.z).sub(pivot);
        }
        assertTrue(d[0].length() > 0.05f);
        // A spin of 180 must carry the last vertex to its base offset rotated by π about X. A yaw
        // of 90 must carry it to the base offset rotated by π/2 about Y.
        assertEquals(0, d[0].rotate(new Quaternionf().rotationX((float) Math.PI), new Vector3f()).distance(d[1]), 1e-4);
        assertEquals(0, d[0].rotate(new Quaternionf().rotationY((float) Math.PI / 2), new Vector3f()).distance(d[2]), 1e-4);
    }

    @Test
    void wornHatsDrawOnlyTheirHeadWithTheirFixedTexture() throws Exception {
        Game g = game();
        g.mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        for (Object[] h : new Object[][] {{ModRegistry.BLUE_ARMOR_HELMET.get(), "textures/entities/hat.png"},
                {ModRegistry.HAT_MORAGAN_HELMET.get(), "textures/entities/morgan_hat.png"}}) {
            g.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack((Item) h[0]));
            g.mc.frame(0);
            var counts = g.mc.entityBuffers.vertexCounts();
            // Each hat draws one 24-vertex box with its own armour texture. Only two render types
            // receive vertices in that frame.
            assertEquals(24, counts.get(RenderType.armorCutoutNoCull(CallaRex.rl((String) h[1]))), counts.toString());
            assertEquals(2, counts.size());
        }
    }

    static Vector3f at(Game g, InteractionHand h) {
        // This reads the translation column of the hand's pose matrix, which is its position in
        // view space.
        return g.mc.handPoses.get(h).getTranslation(new Vector3f());
    }

    @Test
    void firstPersonGunDrawsArmsAtBonesAimsRecoilsAndLowersTheOffhandCopy() throws Exception {
        Game g = game();
        ItemStack gun = g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        g.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModRegistry.PISTOL.get()));
        frames(g, 20, 30);
        var hb = g.mc.handBuffers;
        // The gun's item texture is drawn in the hand buffers.
        assertTrue(hb.vertexCount(RenderType.entityTranslucent(CallaRex.rl("textures/item/45.png"))) > 0);
        // the player's own arm (and sleeve) at the L and R bones of both guns
        ResourceLocation skin = g.mc.player.getSkin().texture();
        // Four boxes of 24 vertices each, in both the solid and the translucent skin layers.
        assertEquals(4 * 24, hb.vertexCount(RenderType.entitySolid(skin)));
        assertEquals(4 * 24, hb.vertexCount(RenderType.entityTranslucent(skin)));
        Vector3f hip = at(g, InteractionHand.MAIN_HAND), off = at(g, InteractionHand.OFF_HAND);
        assertEquals(0.56f, hip.x, 0.01);
        assertEquals(-0.72f, hip.z, 0.01);
        assertEquals(-0.56f, off.x, 0.01);
        // At the hip the main hand sits at x 0.56, z −0.72. The off-hand copy mirrors it to x
        // −0.56 and sits 0.06 lower.
        assertEquals(hip.y - 0.06f, off.y, 0.01);

        ClientSetup.MELEE_KEY.click();
        g.tick(1);
        g.mc.frame(0);
        var c = ((GunItem) gun.getItem()).getAnimatableInstanceCache().getManagerForId(GeoItem.getId(gun))
                .getController(GunItem.CONTROLLER);
        // The melee key starts the triggered "melee" animation on the gun's GeckoLib controller.
        assertEquals("melee", c.getTriggeredAnimationName());
        g.tick(Gun.MUSKET.meleeTicks()); // its "hit" lasts 1.4 s, then the idle loop is back
        g.mc.frame(0);
        assertNull(c.getTriggeredAnimationName());
        assertEquals("idle", c.getCurrentRawAnimation().getAnimationStages().get(0).animationName());

        g.mc.useItem(InteractionHand.MAIN_HAND);
        frames(g, 15, 50);
        Vector3f aimed = at(g, InteractionHand.MAIN_HAND);
        // Aiming for fifteen 50 ms frames moves the gun to z −0.42, inward from the hip and more
        // than 0.1 higher.
        assertEquals(-0.42f, aimed.z, 0.005);
        assertTrue(aimed.x < hip.x && aimed.y > hip.y + 0.1f);
        g.mc.options.keyAttack.click();
        g.tick(1);
        frames(g, 3, 30);
        // A shot while aiming moves the hand more than 0.03 away from its aimed position.
        assertTrue(at(g, InteractionHand.MAIN_HAND).distance(aimed) > 0.03f);
    }

    @Test
    void thirdPersonPosesBothArmsForARifleOneForAPistolKicksAndRaisesTheBomb() throws Exception {
        Game g = game();
        g.mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        g.mc.frame(0);
        PlayerModel<?> m = playerModel(g);
        float half = (float) Math.PI / 2;
        assertSame(GunArmPose.RIFLE.getValue(), m.rightArmPose);
        // both arms along the look (the head's pitch), the support arm across the body
        assertEquals(m.head.xRot - half + 0.1f, m.rightArm.xRot, 1e-5);
        // Each arm's expected angle is an exact offset from the head pitch, so a change to the
        // pose constants shows up here.
        assertEquals(m.head.xRot - 1.5f, m.leftArm.xRot, 1e-5);
        g.gun(0, ModRegistry.PISTOL.get(), Ammo.BULLET, 1);
        g.mc.frame(0);
        assertSame(GunArmPose.PISTOL.getValue(), m.rightArmPose);
        assertEquals(m.head.xRot - half, m.rightArm.xRot, 1e-5);
        // A pistol poses only the right arm, straight along the look, and leaves the left arm at
        // 0.
        assertEquals(0f, m.leftArm.xRot);
        g.mc.options.keyAttack.click();
        g.tick(1);
        Thread.sleep(40);
        g.mc.frame(0);
        // Forty milliseconds after a pistol shot, the right arm has kicked more than 0.2 rad past
        // the line of sight.
        assertTrue(m.rightArm.xRot < m.head.xRot - half - 0.2f, "" + m.rightArm.xRot);

        g.give(0, ModRegistry.BOOM.get(), 1);
        g.mc.frame(0);
        assertSame(HumanoidModel.ArmPose.ITEM, m.rightArmPose);
        g.mc.useItem(InteractionHand.MAIN_HAND);
        g.mc.frame(0);
        // A held bomb uses the ITEM arm pose, and while it is in use the pose becomes THROW_SPEAR.
        assertSame(HumanoidModel.ArmPose.THROW_SPEAR, m.rightArmPose);
        g.mc.releaseUse();
    }

    @Test
    void fanningHazeBlursAndTintsWithHeatAndTheDeafnessFlashFades() throws Exception {
        Game g = game();
        // Heat is static and may be left over from an earlier test, so it is reset before counting
        // shots.
        FanningFx.reset();
        ItemStack r = g.gun(0, ModRegistry.REVOLVER.get(), Ammo.REVOLVER, 1);
        r.set(ModRegistry.ROUNDS.get(), 6);
        var blur = g.mc.gameRenderer.blurEffect;
        ClientSetup.FAN_KEY.setDown(true);
        int[] tint = new int[2];
        for (int shots = 0, k = 0; shots < 6; shots++) {
            g.mc.options.keyAttack.click();
            g.tick(3);
            int before = blur.processCount();
            g.mc.frame(0);
            // On the 4th and 6th fanned shots, the frame must run exactly one blur pass. The alpha
            // of the tint fill whose right edge is 427 is recorded.
            if (shots == 3 || shots == 5) {
                assertEquals(before + 1, blur.processCount());
                List<Fill> f = g.mc.gui.fills.stream().filter(x -> (x.color() & 0xFFFFFF) == 0xE6E2D8 && x.x1() == 427).toList();
                tint[k++] = f.get(0).color() >>> 24;
            }
        }
        ClientSetup.FAN_KEY.setDown(false);
        // The tint is already visible by the 4th shot and stronger by the 6th. The blur radius
        // ends above 2.5.
        assertTrue(tint[1] > tint[0] && tint[0] > 0, tint[0] + " " + tint[1]);
        assertTrue(blur.getUniform("Radius") > 2.5f);

        // A blast at z 3 is 2.5 blocks from the player, so the flash fill covers the whole GUI
        // with alpha above 150.
        PacketDistributor.sendToPlayer(g.player, new ExplosionFxPayload(0.5, 0, 3, 4f, false, 0));
        g.mc.frame(0);
        assertTrue(g.mc.gui.fills.stream().anyMatch(x -> x.color() >>> 24 > 150 && (x.color() & 0xFFFFFF) == 0xFFF4E8
                && x.x1() == g.mc.gui.guiWidth() && x.y1() == g.mc.gui.guiHeight()));
        Thread.sleep(500);
        g.mc.frame(0);
        // Half a second later the flash colour has faded out completely.
        assertTrue(g.mc.gui.fills.stream().noneMatch(x -> (x.color() & 0xFFFFFF) == 0xFFF4E8));
    }
}
