/*
 * Turns shot, explosion, bullet-hole, hit and echo events into particles, sounds, camera shake,
 * deafness and crosshair changes on the client. The local player's own shot arrives through
 * localShot with its gun and ammo, while every other handler takes a network payload and resolves
 * it against the current client level. Most handlers return early when the level or player is
 * absent. These methods only feed the state held in the fx classes and Crosshair, and shake,
 * deafness and echo volume shrink with distance from the local player or camera.
 */
package com.callarex.client;

import com.callarex.ModRegistry;
import com.callarex.Sides;
import com.callarex.client.fx.CameraShake;
import com.callarex.client.fx.Deafness;
import com.callarex.client.fx.ShotAnim;
import com.callarex.client.fx.ShotEffects;
import com.callarex.item.Ammo;
import com.callarex.item.Gun;
import com.callarex.network.BulletHolePayload;
import com.callarex.network.EchoPayload;
import com.callarex.network.ExplosionFxPayload;
import com.callarex.network.HitMarkerPayload;
import com.callarex.network.ImpactPayload;
import com.callarex.network.ShotFxPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Replicated firearms effects.
 */
public final class ClientHooks implements Sides.ClientCallbacks {

    @Override
    public void localShot(Player player, Gun gun, Ammo ammo, InteractionHand hand) {
        Minecraft mc = Minecraft.getInstance();
        // Shots by any other player are dropped here; they reach this class through remoteShot
        // instead.
        if (player != mc.player) {
            return;
        }

        // ShotEffects gets the first-person flag only for the local player, since remoteShot
        // always passes false.
        boolean fp = mc.options.getCameraType().isFirstPerson();
        ShotEffects.shot(player, gun, ammo, hand, fp);
        CameraShake.shot(gun.shake, gun.recoil);
        ShotAnim.shot(gun);
        ShotAnim.remember(player);
        // Bloom is 7 for the blunderbuss, 3 for the revolver, 4 for other pistols and 5 for
        // everything else; the revolver is tested before isPistol, so its value wins.
        Crosshair.bloom(gun == Gun.BLUNDERBUSS ? 7f : gun == Gun.REVOLVER ? 3f : gun.isPistol() ? 4f : 5f);
    }

    @Override
    public void remoteShot(ShotFxPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        Entity e = mc.level.getEntity(payload.shooterId());
        Ammo ammo = Ammo.byId(payload.ammo());
        // An unknown shooter id, a non-player entity or an unrecognised ammo id drops the payload
        // with no effect.
        if (!(e instanceof Player shooter) || ammo == null) return;
        Gun gun = Gun.byOrdinal(payload.gun());
        ShotEffects.shot(shooter, gun, ammo, payload.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, false);
        ShotAnim.remember(shooter);
        double d = shooter.distanceTo(mc.player);
        // Trauma falls linearly to zero at 10 blocks: with shake 1.0 at 4 blocks it is 1.0 * 0.3 *
        // 0.6 = 0.18.
        if (d < 10) CameraShake.addTrauma((float) (gun.shake * 0.3 * (1 - d / 10)));
    }

    @Override
    public void explosion(ExplosionFxPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        ShotEffects.explosion(mc.level, payload.x(), payload.y(), payload.z(),
                payload.power(), payload.water(), payload.surface());
        double d = Math.sqrt(mc.player.distanceToSqr(payload.x(), payload.y(), payload.z()));
        // The shake radius is power times 11 underwater and times 9 otherwise; with power 2 on
        // land at 9 blocks, trauma is 0.95 * (1 - 9/18) = 0.475.
        double r = payload.power() * (payload.water() ? 11.0 : 9.0);
        if (d < r) {
            CameraShake.addTrauma((float) ((payload.water() ? 1.0 : 0.95) * (1 - d / r)));
        }
        // The deafness radius is smaller than the shake radius: with power 2 it is 5.4 blocks on
        // land and 3.2 underwater, and strength runs from 1 at the centre down to 0.
        double deaf = payload.power() * (payload.water() ? 1.6 : 2.7);
        if (d < deaf) {
            Deafness.blast((float) (1.0 - d / deaf));
        }
    }

    @Override
    public void bulletHole(BulletHolePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Vec3i normal = Direction.from3DDataValue(payload.face()).getNormal();
        // The particle gets the face normal scaled by the ammo id in its velocity slots, so the
        // id must be at least 1 to keep the direction.
        int ammo = Math.max(1, payload.ammo());
        mc.level.addParticle(ModRegistry.BULLET_HOLE.get(), true,
                payload.x(), payload.y(), payload.z(),
                normal.getX() * ammo, normal.getY() * ammo, normal.getZ() * ammo);
        Vec3 n = new Vec3(normal.getX(), normal.getY(), normal.getZ());
        // Stepping 0.05 back against the face normal moves the sample point inside the struck
        // block rather than into the air in front of it.
        BlockPos pos = BlockPos.containing(payload.x() - n.x * 0.05,
                payload.y() - n.y * 0.05, payload.z() - n.z * 0.05);
        ShotEffects.blockImpact(mc.level, new Vec3(payload.x(), payload.y(), payload.z()), n, pos, ammo);
    }

    @Override
    public void hitMarker(HitMarkerPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Unlike the other handlers there is no level check here; the crosshair marker and UI
        // sound are issued unconditionally.
        Crosshair.hitMarker(payload.headshot(), payload.kill());
        SoundEvent sound = payload.headshot() ? ModRegistry.HEADSHOT.get()
                : ModRegistry.HITMARKER.get();
        // forUI plays the sound unpositioned; a kill lowers the pitch to 0.85, and a headshot
        // raises the volume from 0.45 to 0.7.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound,
                payload.kill() ? 0.85f : 1.0f, payload.headshot() ? 0.7f : 0.45f));
    }

    @Override
    public void impact(ImpactPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        ShotEffects.entityImpact(mc.level, new Vec3(payload.x(), payload.y(), payload.z()),
                new Vec3(payload.dx(), payload.dy(), payload.dz()), payload.kind(),
                payload.amount(), payload.flags());
    }

    @Override
    public void echo(EchoPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        Vec3 src = new Vec3(payload.x(), payload.y(), payload.z());
        // Distance is measured from the camera, not the player, so third-person views shift both
        // volume and direction.
        double d = src.distanceTo(cam);
        // beyond the echo range nothing is heard
        double maxD = EchoPayload.range(payload.kind());
        if (d >= maxD) return;
        Vec3 dir = src.subtract(cam).normalize();
        Vec3 at = cam.add(dir.scale(6.0)); // play a few blocks from the camera, toward the source
        // near = loud, fading out toward the edge of the range;
        // clamped so distant sources stay faintly audible
        float t = (float) (1.0 - (d - EchoPayload.NEAR) / (maxD - EchoPayload.NEAR));
        boolean boom = payload.kind() == EchoPayload.BOMB;
        float vol = Mth.clamp(t * t * (boom ? 1.6f : 1.1f), 0.06f, 1.6f);
        // The base pitch varies randomly between 0.92 and 1.04, and is lowered by up to 0.12 as
        // the source nears the range edge.
        float pitch = (boom ? 0.9f : 1.0f) * (0.92f + mc.level.random.nextFloat() * 0.12f)
                - (float) (d / maxD) * 0.12f; // far = lower
        // At 17 blocks per tick, a source 85 blocks away plays 5 ticks late.
        int delay = (int) (d / 17.0); // the sound has to travel too
        // With attenuation NONE, the volume computed here is what is heard, while the position at
        // `at` still gives the sound its direction.
        mc.getSoundManager().play(new SimpleSoundInstance(
                (boom ? ModRegistry.ECHO_BOMB : ModRegistry.ECHO_SHOT).get().getLocation(),
                SoundSource.PLAYERS, vol, pitch, SoundInstance.createUnseededRandom(),
                false, delay, SoundInstance.Attenuation.NONE, at.x, at.y, at.z, false));
    }
}
