/*
 * Exercises the client half of gunfire against the client–server pair from Game. Each test builds
 * a fresh world, ticks it 40 times and clears particles and recorded sounds. It then fires, sends
 * payloads straight to the player or renders frames, and reads back particles, played sounds,
 * source volumes, GUI fills, camera roll, FOV and hand transforms. Helpers count live particles by
 * class, particles the client level was asked to add by type, played sounds by event, and the
 * crosshair width after 20 frames. Tests that change Config values or hold keys restore them in
 * finally blocks, and leave() resets fanning heat and the client level around every test.
 */
package com.callarex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.callarex.Config;
import com.callarex.Game;
import com.callarex.ModRegistry;
import com.callarex.client.fx.FanningFx;
import com.callarex.client.fx.ShotAnim;
import com.callarex.client.particle.*;
import com.callarex.entity.BombEntity;
import com.callarex.entity.BulletEntity;
import com.callarex.item.Ammo;
import com.callarex.item.Gun;
import com.callarex.item.GunItem;
import com.callarex.network.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Client halves of fire, bullet hits, blood, fanning, the bomb, the client config, the echo and the camera. */
class ClientEffectsTest {
    /**
     * There is one client instance for the whole JVM, so its state carries from test to test
     * unless setUp and leave clear it.
     */
    Minecraft mc = Minecraft.getInstance();
    Game g;

    @AfterEach
    void leave() { // leaving the world ends deafness
        // Fanning heat is static, so without this reset one test's shots would heat the next
        // test's gun.
        FanningFx.reset();
        mc.level = null;
        mc.frame(0);
    }

    @BeforeEach
    void setUp() {
        // Running leave first as well means a test still starts from a reset client if the
        // previous test stopped before its cleanup.
        leave();
        g = new Game();
        g.tick(40);
        mc.particleEngine.clearParticles();
        // The 40 warm-up ticks may already have played sounds and spawned particles. Clearing them
        // here means counts reflect only what the test triggers.
        mc.getSoundManager().played.clear();
        mc.getSoundManager().sourceVolumes.clear();
    }

    Stream<Entity> all(Level l) { return StreamSupport.stream(l.getAllEntities().spliterator(), false); }

    /**
     * Counts particles still alive in the engine, so the number drops as particles expire and
     * after clearParticles.
     */
    long n(Class<?> c) { return mc.particleEngine.getParticles().stream().filter(c::isInstance).count(); }

    /**
     * Matches on the type of the options handed to the client level, not on the particle class
     * that ends up in the engine.
     */
    long added(ParticleType<?> t) { return mc.level.addedParticles.stream().filter(p -> p.options().getType() == t).count(); }

    List<SoundInstance> sounds(SoundEvent e) {
        return mc.getSoundManager().played.stream().filter(s -> s.getLocation().equals(e.getLocation())).toList();
    }

    /**
     * A MASTER entry missing from the map reads as 1, meaning the volume was never changed.
     */
    float master() { return mc.getSoundManager().sourceVolumes.getOrDefault(SoundSource.MASTER, 1f); }

    int span() { // the crosshair's width once its radius has eased in
        for (int i = 0; i < 20; i++) mc.frame(0);
        // The width is the rightmost fill edge minus the leftmost one. With no fills, both fall
        // back to 0 and the width is 0.
        return mc.gui.fills.stream().mapToInt(f -> f.x1()).max().orElse(0) - mc.gui.fills.stream().mapToInt(f -> f.x0()).min().orElse(0);
    }

    boolean shaken() {
        mc.frame(0);
        // View shake is detected as a non-zero camera roll after one rendered frame.
        return mc.lastAngles.getRoll() != 0f;
    }

    @Test
    void firingPlaysLocalShotEffectsShakesTheViewAndSendsTheShot() {
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        // These baselines are taken before the shot: the eased crosshair width and no shake.
        int span0 = span();
        assertFalse(shaken());
        double fov = mc.lastFov.getFOV();
        g.fire(1);
        // Three muzzle flashes are expected, each added with the force flag set.
        assertEquals(3, mc.level.addedParticles.stream().filter(p -> p.options() == ModRegistry.MUZZLE_FLASH.get() && p.force()).count());
        assertTrue(n(GlowParticle.class) > 3 && n(SmokePuffParticle.class) > 3);
        assertEquals(1, all(g.level).filter(BulletEntity.class::isInstance).count());
        // The client's copy of the held musket must show the round as spent after a single tick.
        assertNull(GunItem.loaded(mc.player.getMainHandItem()));
        assertTrue(mc.player.getCooldowns().isOnCooldown(ModRegistry.MUSKET.get()));
        assertTrue(ShotAnim.armKick(mc.player) > 0);
        assertTrue(span() > span0);
        // Recoil both rolls the camera and pitches the player to a negative xRot, which means
        // looking upward.
        assertTrue(shaken() && mc.player.getXRot() < 0);
        assertTrue(mc.lastFov.getFOV() > fov);
        // Loading the held slot with a blunderbuss and buckshot gives several pellets in flight
        // over three ticks. None of them may play a whizz for the player who fired them.
        g.gun(0, ModRegistry.BLUNDERBUSS.get(), Ammo.BUCKSHOT, 1);
        g.fire(3);
        assertEquals(List.of(), sounds(ModRegistry.WHIZZ.get())); // the shooter's own pellets don't whizz
    }

    @Test
    void anotherPlayersShotArrivesAsShotFxAndPlaysTheRemoteEffects() {
        // A second player stands three blocks along +X from the local player at x 0.5.
        ServerPlayer o = new ServerPlayer(g.level, "Other");
        o.moveTo(3.5, 0, 0.5, 0f, 0f);
        g.level.addNewPlayer(o);
        ItemStack s = new ItemStack(ModRegistry.PISTOL.get());
        s.set(ModRegistry.LOADED.get(), Ammo.FIRE.id);
        o.getInventory().setItem(0, s);
        // This tick lets the client learn about the other player before the shot, because its
        // RemotePlayer is looked up by id below.
        g.tick(1);
        // The shot is made directly on the server for the other player, with no key input
        // involved.
        GunItem.handleShoot(o, false);
        // The local player must receive a ShotFxPayload that names the shooter's id, the pistol's
        // ordinal and the fire ammo id.
        assertTrue(g.player.sent.contains(new ShotFxPayload(o.getId(), Gun.PISTOL.ordinal(), Ammo.FIRE.id, false)));
        assertEquals(3, added(ModRegistry.MUZZLE_FLASH.get()));
        assertEquals(10, added(ModRegistry.EMBER.get()));
        // Every added particle lies within 1.5 blocks of x 3.5. That puts them at the shooter and
        // not at the local player at x 0.5.
        assertTrue(mc.level.addedParticles.stream().allMatch(p -> Math.abs(p.x() - 3.5) < 1.5));
        assertTrue(ShotAnim.armKick((RemotePlayer) mc.level.getEntity(o.getId())) > 0);
        // The shake from another player's shot only shows after one more tick.
        g.tick(1);
        assertTrue(shaken());
    }

    @Test
    void bulletHitsOnCreaturesBleedAsTheConfigAllows() {
        // The zombie stands 4.5 blocks ahead, on the musket's line of fire from the player at z
        // 0.5.
        g.zombie(0.5, 5);
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        g.fire(3);
        assertTrue(g.player.sent.stream().anyMatch(ImpactPayload.class::isInstance));
        assertTrue(added(ModRegistry.BLOOD_DARK.get()) > 0);
        assertTrue(n(BloodParticle.class) > 0);
        assertEquals(1, sounds(ModRegistry.IMPACT_FLESH.get()).size());
        mc.particleEngine.clearParticles();
        // This is a hand-built impact using the FLESH kind and the F_BULLET flag, so blood can be
        // checked without firing again.
        ImpactPayload hit = new ImpactPayload(0.5f, 1.2f, 3f, 0, 0, 1, ImpactPayload.FLESH, 4f, ImpactPayload.F_BULLET);
        PacketDistributor.sendToPlayer(g.player, hit);
        // The engine was cleared just before, so all 40 blood particles come from this one
        // payload.
        assertEquals(40, n(BloodParticle.class));
        g.tick(30);
        // Stains show up only after the blood has had 30 ticks.
        assertTrue(n(BloodStainParticle.class) > 0);
        try {
            // With stains off the blood still spawns, but after the same 30 ticks no stain is
            // left.
            Config.BLOOD_STAINS.set(false);
            mc.particleEngine.clearParticles();
            PacketDistributor.sendToPlayer(g.player, hit);
            g.tick(30);
            assertEquals(0, n(BloodStainParticle.class));
            Config.BLOOD.set(false);
            int before = mc.level.addedParticles.size();
            PacketDistributor.sendToPlayer(g.player, hit);
            assertEquals(before, mc.level.addedParticles.size());
            // The flesh sound ignores BLOOD. Its four plays are the real shot plus the three
            // hand-sent hits.
            assertEquals(4, sounds(ModRegistry.IMPACT_FLESH.get()).size());
        } finally {
            // Config is shared by every test, so both options are put back even if an assertion
            // fails.
            Config.BLOOD.set(true);
            Config.BLOOD_STAINS.set(true);
        }
    }

    @Test
    void aBulletOnStoneLeavesAHoleOnThatFaceWithChipsSparksAndSound() {
        // This builds a stone wall six blocks wide and four high in the z = 8 plane, across the
        // line of fire.
        for (int x = -2; x <= 3; x++)
            for (int y = 0; y < 4; y++) g.level.setBlockAndUpdate(new BlockPos(x, y, 8), Blocks.STONE.defaultBlockState());
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        g.fire(3);
        BulletHolePayload p = (BulletHolePayload) g.player.sent.stream().filter(BulletHolePayload.class::isInstance).findFirst().orElseThrow();
        assertEquals(2, p.face()); // north
        BulletHoleParticle h = (BulletHoleParticle) mc.particleEngine.getParticles().stream().filter(BulletHoleParticle.class::isInstance).findFirst().orElseThrow();
        // The north face of the block at z = 8 is the plane z = 8, and the hole sits 0.004 in
        // front of it, on the shooter's side.
        assertEquals(8 - 0.004, h.getZ(), 1e-6);
        assertEquals(0.5, h.getX(), 0.01);
        assertEquals(9, mc.level.addedParticles.stream().filter(a -> a.options().getType() == ParticleTypes.BLOCK).count());
        assertEquals(4, added(ModRegistry.DUST_PUFF.get()));
        // The spark total must equal the impact's 4 plus 3 plus Gun.MUSKET.sparks. The last two
        // terms are the sparks counted apart from the impact.
        assertEquals(4, added(ModRegistry.SPARK.get()) - 3 - Gun.MUSKET.sparks);
        assertEquals(1, sounds(ModRegistry.IMPACT_STONE.get()).size());
    }

    @Test
    void fannedShotsHeatUpRingTheEarsFromTwoAndAHalfAndBloomTheCrosshair() {
        g.gun(0, ModRegistry.REVOLVER.get(), Ammo.REVOLVER, 6);
        // While FAN_KEY is held, each attack click makes a fanned shot. It is released in finally
        // because key state is shared.
        ClientSetup.FAN_KEY.setDown(true);
        try {
            g.fire(3);
            int span1 = span();
            g.fire(3);
            mc.frame(0);
            // After two fanned shots the heat is about 2 and the master volume is still untouched
            // at 1.
            assertEquals(1f, master());
            assertEquals(2f, FanningFx.heat(), 0.05f);
            g.fire(3);
            // The third shot lifts heat to about 3, past the 2.5 the test name gives, so the next
            // frame lowers the master volume and widens the crosshair further.
            assertEquals(3f, FanningFx.heat(), 0.05f);
            mc.frame(0);
            assertTrue(master() < 1f);
            assertTrue(span() > span1);
            // Three fanned shots from six rounds leave 3.
            assertEquals(3, GunItem.rounds(mc.player.getMainHandItem()));
        } finally {
            ClientSetup.FAN_KEY.setDown(false);
        }
    }

    @Test
    void aBlastNearbyShakesDeafensAndRestoresTheVolumeAndDeafnessOffLeavesOnlyTheFlash() throws Exception {
        // Setting master to 0.8 checks that the volume is later restored to the player's own
        // setting rather than to 1.
        mc.options.setSoundSourceVolume(SoundSource.MASTER, 0.8f);
        try {
            // The blast is centred 10 blocks down +Z from the player at (0.5, 0, 0.5).
            PacketDistributor.sendToPlayer(g.player, new ExplosionFxPayload(0.5, 0, 10.5, 4f, false, 0));
            assertEquals(2, n(ShockwaveParticle.class));
            assertEquals(50, added(ModRegistry.BLAST_SMOKE.get()));
            assertEquals(48, mc.level.addedParticles.stream().filter(a -> a.options().getType() == ParticleTypes.BLOCK).count());
            // Here s falls linearly from 1 at the blast to 0 at 10.8 blocks. At 10 blocks it is
            // about 0.074, so the ringing volume is about 0.35 + 0.65 × 0.074 ≈ 0.398.
            float s = 1f - 10f / 10.8f;
            SoundInstance t = sounds(ModRegistry.TINNITUS.get()).get(0);
            assertEquals(0.35f + 0.65f * s, t.getVolume(), 1e-5);
            g.tick(1);
            assertTrue(shaken());
            // Deafness lowers master by 0.25 + 0.55 × 0.074 ≈ 0.291 of the setting, giving 0.8 ×
            // 0.709 ≈ 0.567.
            assertEquals(0.8f * (1f - (0.25f + 0.55f * s)), master(), 1e-4);
            // Recovery is timed in real time rather than ticks, so the test sleeps 1.6 s before
            // the next frame brings master back to 0.8.
            Thread.sleep(1600);
            mc.frame(0);
            assertEquals(0.8f, master());
            Config.DEAFNESS.set(false);
            mc.getSoundManager().sourceVolumes.clear();
            PacketDistributor.sendToPlayer(g.player, new ExplosionFxPayload(0.5, 0, 5.5, 4f, false, 0));
            mc.frame(0);
            // The tinnitus count stays at 1, from the first blast. With DEAFNESS off, the closer
            // second blast adds no ringing and touches no source volume.
            assertEquals(1, sounds(ModRegistry.TINNITUS.get()).size());
            assertTrue(mc.getSoundManager().sourceVolumes.isEmpty());
            // What remains is a fill across the whole GUI width in the colour the test name calls
            // the flash.
            assertTrue(mc.gui.fills.stream().anyMatch(f -> (f.color() & 0xFFFFFF) == 0xFFF4E8 && f.x1() - f.x0() == mc.gui.guiWidth()));
        } finally {
            Config.DEAFNESS.set(true);
            mc.options.setSoundSourceVolume(SoundSource.MASTER, 1f);
        }
    }

    @Test
    void bulletsInFlightTrailSmokeAndALitBombHissesAndSparksHeldAndThrown() {
        g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        g.fire(1);
        int smoke = (int) added(ModRegistry.TRAIL_SMOKE.get());
        g.tick(1);
        // The trail is added tick by tick while the bullet flies, so one more tick adds more
        // smoke.
        assertTrue(added(ModRegistry.TRAIL_SMOKE.get()) > smoke);
        g.tick(20);
        g.give(0, ModRegistry.BOOM.get(), 1);
        mc.useItem(InteractionHand.MAIN_HAND);
        g.tick(6);
        assertTrue(mc.player.isUsingItem());
        SoundInstance held = sounds(ModRegistry.FUSE.get()).get(0);
        // Holding the bomb in use for six ticks starts a looping fuse sound that is still active,
        // and it also spawns sparks.
        assertTrue(held.isLooping() && mc.getSoundManager().isActive(held));
        int sparks = (int) added(ModRegistry.SPARK.get());
        assertTrue(sparks > 0);
        mc.releaseUse();
        g.tick(2);
        BombEntity bomb = (BombEntity) all(mc.level).filter(BombEntity.class::isInstance).findFirst().orElseThrow();
        // Releasing the bomb throws it. The held hiss stops and a second fuse sound starts at the
        // thrown bomb's x position.
        assertFalse(mc.getSoundManager().isActive(held));
        assertEquals(2, sounds(ModRegistry.FUSE.get()).size());
        assertEquals(bomb.getX(), sounds(ModRegistry.FUSE.get()).get(1).getX(), 1e-9);
        assertTrue(added(ModRegistry.SPARK.get()) > sparks);
        g.tick(80);
        assertFalse(mc.getSoundManager().isActive(sounds(ModRegistry.FUSE.get()).get(1))); // the hiss ends with the blast
    }

    @Test
    void aDistantShotEchoesFromItsDirectionDelayedAndQuieterButNotBeyondRange() {
        mc.frame(0);
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        // The echo source is 100 blocks straight ahead along +Z from the camera.
        PacketDistributor.sendToPlayer(g.player, new EchoPayload((float) cam.x, (float) cam.y, (float) cam.z + 100, EchoPayload.SHOT));
        SoundInstance e = sounds(ModRegistry.ECHO_SHOT.get()).get(0);
        // Here t = 1 − 80/204 ≈ 0.608, so the expected volume is t² × 1.1 ≈ 0.406.
        float t = 1f - 80f / 204f;
        assertEquals(t * t * 1.1f, e.getVolume(), 1e-4);
        assertEquals(5, e.getDelay());
        assertEquals(SoundInstance.Attenuation.NONE, e.getAttenuation());
        // The echo has no attenuation and starts 5 ticks late. It is placed 6 blocks from the
        // camera toward the source, on the same x, rather than at the source.
        assertEquals(cam.z + 6, e.getZ(), 1e-4);
        assertEquals(cam.x, e.getX(), 1e-4);
        // The random pitch band of 0.92 to 1.04 is lowered by 100/224 × 0.12 ≈ 0.054, giving
        // roughly 0.866 to 0.986.
        assertTrue(e.getPitch() >= 0.92f - 100f / 224 * 0.12f && e.getPitch() <= 1.04f - 100f / 224 * 0.12f);
        PacketDistributor.sendToPlayer(g.player, new EchoPayload((float) cam.x, (float) cam.y, (float) cam.z - 230, EchoPayload.SHOT));
        // A shot echo 230 blocks away plays nothing, so the played list still holds only the first
        // echo.
        assertEquals(1, mc.getSoundManager().played.size());
        PacketDistributor.sendToPlayer(g.player, new EchoPayload((float) cam.x, (float) cam.y, (float) cam.z - 230, EchoPayload.BOMB));
        // A bomb echo at the same 230 blocks does play, placed 6 blocks toward -Z, the direction
        // of its source.
        assertEquals(cam.z - 6, sounds(ModRegistry.ECHO_BOMB.get()).get(0).getZ(), 1e-4);
    }

    /**
     * This leaves SHOT_ANIMATION set to anim. The matrix is copied out of the local PoseStack
     * before it is returned.
     */
    Matrix4f pose(ItemStack s, boolean anim) {
        Config.SHOT_ANIMATION.set(anim);
        PoseStack ps = new PoseStack();
        StandInLoader.clientExtensions.items.get(s.getItem()).applyForgeHandTransform(ps, mc.player, HumanoidArm.RIGHT, s, 0f, 0f, 0f);
        return new Matrix4f(ps.last().pose());
    }

    boolean kickOnly(ItemStack s) {
        Matrix4f kick = pose(s, false);
        // The kick pose is computed first with the animation off, then the animated pose with it
        // on, so the call leaves the option on. The check is true when the off pose equals the
        // animated pose followed by the fixed kick: a translate of (0, 0.03, 0.11) and an X turn
        // of 2.2 × the musket's recoil in degrees.
        return pose(s, true).translate(0, 0.03f, 0.11f).rotateX((float) Math.toRadians(Gun.MUSKET.recoil * 2.2f)).equals(kick, 1e-5f);
    }

    @Test
    void shotAnimationOffGivesTheSimpleKickInsteadOfShotAnim() throws Exception {
        ItemStack s = g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        try {
            // This waits up to 40 frames, 50 ms apart, until the two poses agree, so earlier
            // motion no longer differs between them.
            for (int i = 0; i < 40 && !pose(s, true).equals(pose(s, false), 1e-6f); i++) { Thread.sleep(50); mc.frame(0); }
            Config.SHOT_ANIMATION.set(false);
            g.fire(1);
            assertTrue(kickOnly(s));
            // The musket is reloaded by setting the component directly, then the fire cooldown is
            // waited out so the second shot can fire.
            s.set(ModRegistry.LOADED.get(), Ammo.BULLET.id);
            g.tick(Gun.MUSKET.fireCooldown());
            Config.SHOT_ANIMATION.set(true);
            g.fire(1);
            Thread.sleep(20);
            mc.frame(0);
            // With the animation on, a fresh shot makes the pose differ from the animated one by
            // more than just the kick.
            assertFalse(kickOnly(s));
        } finally {
            Config.SHOT_ANIMATION.set(true);
        }
    }

    @Test
    void theRevolverAimNarrowsTheViewAndTriplesMovementAndTheBayonetLungeWidensIt() throws Exception {
        g.give(0, ModRegistry.REVOLVER.get(), 1);
        mc.useItem(InteractionHand.MAIN_HAND);
        try {
            // Fourteen frames 55 ms apart give the aim about 0.77 s of real time to ease in.
            for (int i = 0; i < 14; i++) { Thread.sleep(55); mc.frame(0); }
            mc.frame(0);
            // Fully aimed, the FOV is 70 × 0.8 = 56, and the vanilla crosshair is not drawn.
            assertEquals(70 * 0.8, mc.lastFov.getFOV(), 1e-4);
            assertFalse(mc.vanillaLayersDrawn.contains(VanillaGuiLayers.CROSSHAIR));
            mc.player.input.left = true;
            mc.player.input.up = true;
            mc.tick();
            // With left and up held, one tick gives impulses of 3 instead of the usual 1.
            assertEquals(3f, mc.player.input.leftImpulse, 1e-6);
            assertEquals(3f, mc.player.input.forwardImpulse, 1e-6);
        } finally {
            mc.releaseUse();
            // After release, the test waits up to 40 frames 25 ms apart for the FOV to ease back
            // to 70.
            for (int i = 0; i < 40 && mc.lastFov.getFOV() != 70; i++) { Thread.sleep(25); mc.frame(0); }
        }
        assertEquals(70.0, mc.lastFov.getFOV());
        g.give(0, ModRegistry.MUSKETWITHABAYONETKNIFE.get(), 1);
        g.player.setSprinting(true);
        g.tick(1);
        ClientSetup.MELEE_KEY.click();
        g.tick(4);
        mc.frame(0);
        // A sprinting bayonet lunge widens the FOV to 70 × 1.06 = 74.2 a few ticks after the melee
        // key.
        assertEquals(70 * 1.06, mc.lastFov.getFOV(), 1e-4);
    }
}
