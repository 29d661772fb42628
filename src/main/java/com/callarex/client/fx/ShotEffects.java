package com.callarex.client.fx;

import com.callarex.Config;
import com.callarex.ModRegistry;
import com.callarex.entity.BombEntity;
import com.callarex.entity.BulletEntity;
import com.callarex.item.Ammo;
import com.callarex.item.Gun;
import com.callarex.network.ImpactPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Vector3f;

/**
 * Finds the gun's GUN TIP from the view rig, plus every full effect used by guns, bullets and bombs.
 */
public final class ShotEffects {
    /**
     * Static helpers only, so there are no instances.
     */
    private ShotEffects() {
    }

    private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);

    /**
     * Builds the firing frame for one hand. fp selects the first-person offsets, and the aimed
     * pose applies only to the main hand. Every offset is in blocks along the view axes, so the
     * tip follows pitch and yaw.
     */
    public static Vec3[] muzzleFrame(Player player, Gun gun, InteractionHand hand, boolean fp) {
        Vec3 fwd = player.getViewVector(1.0F);
        Vec3 right = fwd.cross(UP);
        // Looking straight up or down makes fwd nearly parallel to UP, so the cross product
        // collapses. A squared length under 1.0e-4 means less than 0.01 of horizontal view. The
        // fallback rebuilds the horizontal right vector from yaw alone. At yaw 0 it gives (-1, 0,
        // 0), the same as fwd × UP for a level south-facing view.
        if (right.lengthSqr() < 1.0e-4) {
            right = new Vec3(-Math.cos(Math.toRadians(player.getYRot())), 0.0,
                    -Math.sin(Math.toRadians(player.getYRot())));
        }
        right = right.normalize();
        // right and fwd are perpendicular unit vectors here, so this up is camera-relative and
        // tilts with pitch instead of staying world-vertical.
        Vec3 up = right.cross(fwd).normalize();
        // +1 puts the tip on the player's right and -1 on the left. The main arm's sign is flipped
        // again for the off hand, so a left-handed player's off hand gives (-1)·(-1) = +1.
        int side = (player.getMainArm() == HumanoidArm.RIGHT ? 1 : -1) * (hand == InteractionHand.MAIN_HAND ? 1 : -1);

        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 muzzle;
        if (fp) {
            if (hand == InteractionHand.MAIN_HAND && RevolverFx.aiming(player)) {
                // Aiming sits the sights near eye level, so the tip stays out in front of the eye.
                muzzle = eye.add(fwd.scale(gun.isPistol() ? 1.0 : 1.45)).subtract(up.scale(0.03));
            } else {
                muzzle = eye.add(fwd.scale(gun.isPistol() ? 0.95 : 1.15)).add(right.scale(0.20 * side))
                        .subtract(up.scale(0.14));
            }
        } else {
            // Third-person rig: the arm is further out and lower.
            muzzle = eye.add(fwd.scale(gun.isPistol() ? 0.85 : 1.30)).add(right.scale(0.34 * side))
                    .subtract(up.scale(0.24));
        }
        // The chamber point sits back down the barrel from the tip (0.45 for pistols, 0.80
        // otherwise) and slightly raised. Lock smoke and sparks come from here.
        Vec3 chamber = muzzle.subtract(fwd.scale(gun.isPistol() ? 0.45 : 0.80)).add(up.scale(0.06));
        // Callers index this array directly (0 muzzle, 1 forward, 2 right, 3 up, 4 chamber), so
        // the order must not change.
        return new Vec3[]{muzzle, fwd, right, up, chamber};
    }

    /**
     * A tip in water gets only a reduced flash and bubbles. It returns before the dry effects and
     * the ammo flavour.
     */
    public static void shot(Player player, Gun gun, Ammo ammo, InteractionHand hand, boolean fp) {
        Level level = player.level();
        RandomSource r = level.random;
        Vec3[] f = muzzleFrame(player, gun, hand, fp);
        Vec3 muzzle = f[0];
        Vec3 fwd = f[1];
        Vec3 chamber = f[4];
        // Player motion is added to sparks and smoke so they leave with the moving gun instead of
        // trailing behind.
        Vec3 vel = player.getDeltaMovement();

        if (wet(level, muzzle)) {
            // Submerged: a small flash from the tip and rising bubbles.
            add(level, ModRegistry.MUZZLE_FLASH.get(), muzzle, gun.flashSize * 0.6, 0.0, 0.0, true);
            // The bubble count is 14 plus the gun's smoke count.
            for (int i = 0; i < 14 + gun.smoke; i++) {
                Vec3 p = muzzle.add(fwd.scale(r.nextDouble() * 0.8)).add(rand(r, 0.08));
                Vec3 v = fwd.scale(0.05 + r.nextDouble() * 0.25).add(rand(r, 0.05));
                add(level, ParticleTypes.BUBBLE, p, v.x, v.y + 0.05, v.z, false);
            }
            for (int i = 0; i < 6; i++) {
                add(level, ParticleTypes.BUBBLE_COLUMN_UP, muzzle.add(rand(r, 0.15)), 0.0, 0.1, 0.0, false);
            }
            return;
        }

        // ---- dry-air shot: three overlapping flash layers ----
        add(level, ModRegistry.MUZZLE_FLASH.get(), muzzle, gun.flashSize, 0.0, 0.0, true);
        // For flashes, the three numbers after the position are not a motion. The first slot gets
        // a scaled gun.flashSize and the others zero. The layers step forward and shrink: with
        // flashSize 1.0 they sit at 0, 0.55 and 1.05 blocks with sizes 1.0, 0.70 and 0.42.
        add(level, ModRegistry.MUZZLE_FLASH.get(), muzzle.add(fwd.scale(gun.flashSize * 0.55)), gun.flashSize * 0.70, 0.0, 0.0, true);
        add(level, ModRegistry.MUZZLE_FLASH.get(), muzzle.add(fwd.scale(gun.flashSize * 1.05)), gun.flashSize * 0.42, 0.0, 0.0, true);
        if (gun == Gun.BLUNDERBUSS) {
            for (int i = 0; i < 3; i++) {
                Vec3 o = muzzle.add(fwd.scale(0.3 + r.nextDouble() * 0.4)).add(rand(r, 0.18));
                add(level, ModRegistry.MUZZLE_FLASH.get(), o, gun.flashSize * 0.45, 0.0, 0.0, true);
            }
        }

        for (int i = 0; i < gun.sparks; i++) {
            Vec3 v = fwd.scale(0.35 + r.nextDouble() * 0.75).add(rand(r, gun == Gun.BLUNDERBUSS ? 0.28 : 0.16)).add(vel);
            add(level, ModRegistry.SPARK.get(), muzzle, v.x, v.y, v.z, false);
        }
        // mostly-forward puffs with only a touch of spread, plus a small puff right at the muzzle
        for (int i = 0; i < (gun == Gun.REVOLVER ? 1 : gun.smoke); i++) {
            // A puff spawned further along the barrel line moves slower. At along = 1 (0.6 ahead)
            // its random speed part is halved.
            double along = r.nextDouble();
            Vec3 p = muzzle.add(fwd.scale(along * 0.6)).add(rand(r, 0.05));
            Vec3 v = fwd.scale(0.06 + r.nextDouble() * (gun == Gun.BLUNDERBUSS ? 0.55 : 0.42) * (1.0 - along * 0.5))
                    .add(rand(r, 0.035)).add(vel.scale(0.6));
            add(level, ModRegistry.GUN_SMOKE.get(), p, v.x, v.y + 0.01, v.z, false);
        }
        for (int i = 0; i < (gun == Gun.REVOLVER ? 1 : 3); i++) {
            Vec3 v = rand(r, 0.01).add(vel.scale(0.5));
            add(level, ModRegistry.GUN_SMOKE.get(), muzzle, v.x, v.y + 0.012, v.z, false);
        }

        // ---- lock: rising smoke and a few sparks (revolvers get one puff and no sparks) ----
        for (int i = 0; i < (gun == Gun.REVOLVER ? 1 : 4); i++) {
            Vec3 v = rand(r, 0.02).add(0.0, 0.03 + r.nextDouble() * 0.03, 0.0).add(vel.scale(0.6));
            add(level, ModRegistry.GUN_SMOKE.get(), chamber, v.x * 0.5, v.y, v.z * 0.5, false);
        }
        // There are zero iterations for revolvers, so their lock throws no sparks.
        for (int i = 0; i < (gun == Gun.REVOLVER ? 0 : 3); i++) {
            Vec3 v = rand(r, 0.06).add(0.0, 0.08, 0.0);
            add(level, ModRegistry.SPARK.get(), chamber, v.x, v.y, v.z, false);
        }

        // ammo flavour
        switch (ammo) {
            // Only FIRE and POISON add muzzle extras, and every other ammo falls to the empty
            // default.
            case FIRE -> {
                for (int i = 0; i < 10; i++) {
                    Vec3 v = fwd.scale(0.15 + r.nextDouble() * 0.35).add(rand(r, 0.08));
                    add(level, ModRegistry.EMBER.get(), muzzle, v.x, v.y, v.z, false);
                }
                add(level, ParticleTypes.FLAME, muzzle, fwd.x * 0.08, fwd.y * 0.08, fwd.z * 0.08, false);
            }
            case POISON -> {
                for (int i = 0; i < 8; i++) {
                    Vec3 v = fwd.scale(0.05 + r.nextDouble() * 0.15).add(rand(r, 0.03));
                    add(level, ModRegistry.POISON_MOTE.get(), muzzle.add(rand(r, 0.1)), v.x, v.y, v.z, false);
                }
            }
            default -> { }
        }
    }

    /** Bullet trail: smoke segments along the shot's travel since its last tick. */
    public static void trail(BulletEntity b) {
        Level level = b.level();
        RandomSource r = level.random;
        Vec3 to = b.position();
        Vec3 from = new Vec3(b.xo, b.yo, b.zo);
        double len = to.distanceTo(from);
        // Below 0.05 blocks of travel nothing happens this tick, including the splash check and
        // the whiz.
        if (len < 0.05) {
            return;
        }
        Ammo kind = b.kind();
        // Pellets are many—fewer wisps per segment so the trail stays readable.
        boolean pellet = kind == Ammo.BUCKSHOT;
        int age = b.tickCount;
        // Water entry: a one-shot splash where the segment crosses the surface.
        if (!b.fxSplashed) {
            BlockHitResult in = level.clip(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, CollisionContext.empty()));
            if (in.getType() == HitResult.Type.BLOCK && level.getFluidState(in.getBlockPos()).is(FluidTags.WATER)
                    && !wet(level, from)) {
                b.fxSplashed = true;
                // len is at least 0.05 here, so normalizing the travel direction cannot divide by
                // zero. Buckshot pellets splash at half intensity.
                bulletSplash(level, in.getLocation(), to.subtract(from).normalize(), pellet ? 0.5F : 1.0F);
            }
        }
        // Incoming-fire whiz for the local player when a round passes close by.
        whizz(b, from, to);
        // Young bullets get dense wisps; older ones get sparser ones and the trail stops after a short time.
        boolean small = kind == Ammo.REVOLVER;
        // The splash and whiz above run before this cutoff, so old rounds still splash and whiz
        // after their smoke stops. Smoke ends after 12 ticks for revolver rounds and after 30 for
        // everything else.
        if (age > (small ? 12 : 30)) {
            return;
        }
        // For example, a round aged 5 ticks moving 3 blocks gets spacing 0.6 and ceil(3 / 0.6) = 5
        // points. Past 10 ticks the spacing doubles to 1.2, giving 3. Buckshot caps at 4 points
        // per segment and the others at 14.
        double spacing = (pellet ? 1.4 : small ? 1.8 : 0.6) * (age > 10 ? 2.0 : 1.0);
        int steps = (int) Math.min(pellet ? 4 : 14, Math.ceil(len / spacing));
        // Skip points right at the camera.
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        for (int i = 0; i < steps; i++) {
            // There is one point per equal slice of the segment, jittered inside its slice, so
            // wisps never line up in a regular pattern from tick to tick.
            double t = (i + r.nextDouble()) / steps;
            Vec3 p = from.lerp(to, t);
            // A squared distance of 2.0 is about 1.41 blocks, and points that close to the camera
            // are skipped.
            if (p.distanceToSqr(cam) < 2.0) {
                continue;
            }
            Vec3 v = rand(r, 0.006);
            // Under water a point gives at most a bubble (1 in 2, or 1 in 3 for pellets), and
            // never smoke or ammo flavour.
            if (wet(level, p)) {
                if (r.nextInt(pellet ? 3 : 2) == 0) {
                    add(level, ParticleTypes.BUBBLE, p, v.x, v.y + 0.02, v.z, false);
                }
                continue;
            }
            add(level, ModRegistry.TRAIL_SMOKE.get(), p, v.x, v.y + 0.004, v.z, false);
            if (kind == Ammo.FIRE && r.nextInt(3) == 0) {
                add(level, ModRegistry.EMBER.get(), p, v.x, v.y, v.z, false);
            }
            if (kind == Ammo.POISON && r.nextInt(3) == 0) {
                add(level, ModRegistry.POISON_MOTE.get(), p, v.x, v.y, v.z, false);
            }
        }
    }

    /** Lit fuse: sparks, occasional smoke and the fuse sound loop. */
    public static void fuse(BombEntity bomb) {
        Level level = bomb.level();
        RandomSource r = level.random;
        Vec3 p = bomb.position().add(0.0, 0.3, 0.0);
        Vec3 v = rand(r, 0.05).add(0.0, 0.05, 0.0);
        add(level, ModRegistry.SPARK.get(), p, v.x, v.y, v.z, false);
        // Sparks come on every call and smoke on every other tick.
        if (bomb.tickCount % 2 == 0) {
            add(level, ModRegistry.TRAIL_SMOKE.get(), p, 0.0, 0.02, 0.0, false);
        }
        FuseSounds.ensure(bomb);
    }

    /** Charging a held bomb: a lit fuse near the hand, thinned out in first person. */
    public static void heldFuse(Player player, boolean firstPerson) {
        Level level = player.level();
        RandomSource r = level.random;
        // The hand position reuses the pistol main-hand frame whatever hand holds the bomb. The
        // fuse is pulled back along forward and raised along the frame's up.
        Vec3[] f = muzzleFrame(player, Gun.PISTOL, InteractionHand.MAIN_HAND, firstPerson);
        Vec3 fuseTip = f[0].subtract(f[1].scale(firstPerson ? 0.35 : 0.6)).add(f[3].scale(firstPerson ? 0.22 : 0.35));
        // In first person half the calls spawn nothing, and the smoke below is skipped on those
        // calls too.
        if (firstPerson && r.nextInt(2) == 0) {
            return;
        }
        Vec3 v = rand(r, 0.04).add(0.0, 0.04 + r.nextDouble() * 0.04, 0.0).add(player.getDeltaMovement());
        add(level, ModRegistry.SPARK.get(), fuseTip, v.x, v.y, v.z, false);
        if (player.tickCount % 3 == 0) {
            add(level, ModRegistry.TRAIL_SMOKE.get(), fuseTip, 0.0, 0.02, 0.0, false);
        }
    }

    /** Falloff whiz for someone else's round passing near the local player. */
    private static void whizz(BulletEntity b, Vec3 from, Vec3 to) {
        Minecraft mc = Minecraft.getInstance();
        // Rounds that already whizzed and rounds fired by the local player are skipped, as is the
        // case with no local player.
        if (b.fxWhizzed || mc.player == null || b.getOwner() == mc.player) {
            return;
        }
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        Vec3 seg = to.subtract(from);
        double l2 = seg.lengthSqr();
        // A segment shorter than 0.001 blocks gives no direction to project onto.
        if (l2 < 1.0e-6) {
            return;
        }
        // This projects the camera onto the travel segment and clamps t to [0, 1], so the closest
        // point always lies on this tick's segment, not on the infinite line.
        double t = Mth.clamp(cam.subtract(from).dot(seg) / l2, 0.0, 1.0);
        Vec3 closest = from.add(seg.scale(t));
        double d = closest.distanceTo(cam);
        if (d > 3.0) {
            return;
        }
        // The flag is set before the sound plays, so a round whizzes at most once.
        b.fxWhizzed = true;
        // Volume falls from 1.0 at a direct pass to 0.2 at 3 blocks, and is 0.6 at 1.5 blocks. The
        // shake follows the same falloff: 0.14 at zero distance and 0.07 at 1.5.
        float vol = (float) (1.0 - d / 3.0) * 0.8F + 0.2F;
        // Buckshot whizzes sit around 1.25 instead of 1.0, each with ±0.1 of jitter.
        float pitch = (b.kind() == Ammo.BUCKSHOT ? 1.25F : 1.0F) + b.level().random.nextFloat() * 0.2F - 0.1F;
        b.level().playLocalSound(closest.x, closest.y, closest.z, ModRegistry.WHIZZ.get(), SoundSource.PLAYERS,
                vol, pitch, false);
        // a small camera shake scaled by how close the round passed
        CameraShake.addTrauma((float) (1.0 - d / 3.0) * 0.14F);
    }

    // ---------------------------------------------------------------- impacts

    public enum Surface {
        STONE, METAL, WOOD, SOFT
    }

    // Buckets a block's sound type into one of the four impact surfaces.
    public static Surface surface(BlockState state) {
        SoundType t = state.getSoundType();
        if (t == SoundType.METAL || t == SoundType.ANVIL || t == SoundType.CHAIN || t == SoundType.COPPER
                || t == SoundType.LANTERN || t == SoundType.NETHERITE_BLOCK || t == SoundType.HEAVY_CORE
                || t == SoundType.COPPER_BULB || t == SoundType.COPPER_GRATE) {
            return Surface.METAL;
        }
        if (t == SoundType.WOOD || t == SoundType.NETHER_WOOD || t == SoundType.BAMBOO_WOOD
                || t == SoundType.CHERRY_WOOD || t == SoundType.LADDER || t == SoundType.SCAFFOLDING
                || t == SoundType.BAMBOO || t == SoundType.HANGING_SIGN
                || t == SoundType.NETHER_WOOD_HANGING_SIGN || t == SoundType.BAMBOO_WOOD_HANGING_SIGN
                || t == SoundType.CHERRY_WOOD_HANGING_SIGN) {
            return Surface.WOOD;
        }
        if (t == SoundType.STONE || t == SoundType.DEEPSLATE || t == SoundType.DEEPSLATE_BRICKS
                || t == SoundType.DEEPSLATE_TILES || t == SoundType.POLISHED_DEEPSLATE || t == SoundType.TUFF
                || t == SoundType.TUFF_BRICKS || t == SoundType.POLISHED_TUFF || t == SoundType.BASALT
                || t == SoundType.NETHER_BRICKS || t == SoundType.NETHERRACK || t == SoundType.CALCITE
                || t == SoundType.DRIPSTONE_BLOCK || t == SoundType.POINTED_DRIPSTONE || t == SoundType.AMETHYST
                || t == SoundType.BONE_BLOCK || t == SoundType.MUD_BRICKS || t == SoundType.PACKED_MUD
                || t == SoundType.GILDED_BLACKSTONE || t == SoundType.NETHER_ORE
                || t == SoundType.NETHER_GOLD_ORE || t == SoundType.ANCIENT_DEBRIS
                || t == SoundType.LODESTONE || t == SoundType.DECORATED_POT) {
            return Surface.STONE;
        }
        return Surface.SOFT;
    }

    /** Stone/metal impacts throw sparks + a ricochet chance; wood and soft splinters/dust stay. */
    public static void blockImpact(Level level, Vec3 p, Vec3 normal, BlockPos pos, int ammo) {
        // ammo is the numeric Ammo id, not the enum. An air block gives no particles and no sound.
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return;
        }
        RandomSource r = level.random;
        boolean pellet = ammo == Ammo.BUCKSHOT.id;
        // Pellets scale every count by 0.45. The loops compare an int index to a float, so counts
        // round up. Chips become 4.05, giving 5. Dust is 3·0.45 + 1 = 2.35, giving 3. Metal sparks
        // are 3.15, giving 4, and stone sparks are 1.8, giving 2.
        float k = pellet ? 0.45F : 1.0F;
        Surface s = surface(state);

        // 1) the material visibly chipping — skipped for invisible blocks like barriers
        if (state.getRenderShape() != RenderShape.INVISIBLE) {
            // Invisible blocks get no chips but still get dust, sparks and sound.
            BlockParticleOption chips = new BlockParticleOption(ParticleTypes.BLOCK, state).setPos(pos);
            float n = 9.0F * k;
            for (int i = 0; i < n; i++) {
                Vec3 v = normal.scale(0.12 + r.nextDouble() * 0.22).add(rand(r, 0.13)).add(0.0, 0.12, 0.0);
                add(level, chips, p.add(normal.scale(0.05)), v.x, v.y, v.z, false);
            }
        }
        // 2) fine dust right at the surface
        float dust = 3.0F * k + 1.0F;
        for (int i = 0; i < dust; i++) {
            Vec3 v = normal.scale(0.04 + r.nextDouble() * 0.06).add(rand(r, 0.02));
            add(level, ModRegistry.DUST_PUFF.get(), p.add(normal.scale(0.12)), v.x, v.y + 0.01, v.z, false);
        }
        // 3) sparks off hard surfaces
        if (s == Surface.STONE || s == Surface.METAL) {
            float sparks = (s == Surface.METAL ? 7 : 4) * k;
            for (int i = 0; i < sparks; i++) {
                Vec3 v = normal.scale(0.15 + r.nextDouble() * 0.3).add(rand(r, 0.2));
                add(level, ModRegistry.SPARK.get(), p.add(normal.scale(0.03)), v.x, v.y + 0.05, v.z, false);
            }
        }
        // 4) ammunition flavour
        if (ammo == Ammo.POISON.id) {
            for (int i = 0; i < 5; i++) {
                Vec3 v = normal.scale(0.02 + r.nextDouble() * 0.03).add(rand(r, 0.02));
                add(level, ModRegistry.POISON_MOTE.get(), p.add(normal.scale(0.06)).add(rand(r, 0.08)), v.x, v.y, v.z, false);
            }
        }
        if (ammo == Ammo.FIRE.id) {
            for (int i = 0; i < 4; i++) {
                Vec3 v = normal.scale(0.05 + r.nextDouble() * 0.08).add(rand(r, 0.05));
                add(level, ModRegistry.EMBER.get(), p.add(normal.scale(0.05)), v.x, v.y + 0.04, v.z, false);
            }
        }

        // 5) SFX — keyed to the surface
        SoundEvent snd = switch (s) {
            case STONE -> ModRegistry.IMPACT_STONE.get();
            case METAL -> ModRegistry.IMPACT_METAL.get();
            case WOOD -> ModRegistry.IMPACT_WOOD.get();
            case SOFT -> ModRegistry.IMPACT_DIRT.get();
        };
        // Pellet pitch lands in 1.08–1.32 and other hits in 0.9–1.1.
        float pitch = (pellet ? 1.2F : 1.0F) * (0.9F + r.nextFloat() * 0.2F);
        level.playLocalSound(p.x, p.y, p.z, snd, SoundSource.PLAYERS, pellet ? 0.45F : 0.9F, pitch, false);
        // The ricochet chance is 1 in 4 for bullets and 1 in 10 for pellets, and only on stone and
        // metal.
        if ((s == Surface.STONE || s == Surface.METAL) && r.nextInt(pellet ? 10 : 4) == 0) {
            level.playLocalSound(p.x, p.y, p.z, ModRegistry.RICOCHET.get(), SoundSource.PLAYERS,
                    0.8F, 0.85F + r.nextFloat() * 0.3F, false);
        }
    }

    /** Entity hit flavour, dispatched by the entity's impact category. {@code flags}: 1 bullet,
     *  2 buckshot pellet (quieter, no ricochet roll), 4 blast, 8 fall. */
    public static void entityImpact(Level level, Vec3 p, Vec3 bulletDir, int kind, float volume, int flags) {
        RandomSource r = level.random;
        boolean bullet = (flags & ImpactPayload.F_BULLET) != 0;
        boolean pellet = (flags & ImpactPayload.F_PELLET) != 0;
        boolean blast = (flags & ImpactPayload.F_BLAST) != 0;
        boolean fall = (flags & ImpactPayload.F_FALL) != 0;
        // A zero or near-zero direction falls back to straight up, so blasts and falls with no
        // direction still get a usable vector.
        Vec3 d = bulletDir.lengthSqr() < 1.0e-6 ? new Vec3(0.0, 1.0, 0.0) : bulletDir.normalize();
        // The blood setting gates every particle effect in every kind below, not just blood.
        // Sounds still play when it is off.
        boolean blood = Config.get(Config.BLOOD);
        // The count scales with volume and has a floor of 2. Volume 1.0 gives 10 and 0.5 gives 5.
        // Volume 0.1 rounds to 1 and is lifted to 2.
        int n = Math.max(2, Math.round(10.0F * volume));

        switch (kind) {
            case ImpactPayload.FLESH, ImpactPayload.ROTTEN -> { // flesh, undead
                if (blood) {
                    // undead get dark blood; fall hits settle close to the body instead of spraying out
                    SimpleParticleType drop = kind == ImpactPayload.ROTTEN ? ModRegistry.BLOOD_DARK.get() : ModRegistry.BLOOD.get();
                    for (int i = 0; i < n; i++) {
                        Vec3 v;
                        if (fall) {
                            // Fall droplets take nothing from the hit direction: a random
                            // horizontal scatter and a small upward lift only.
                            v = rand(r, 0.12).multiply(1.0, 0.0, 1.0).add(0.0, 0.05 + r.nextDouble() * 0.08, 0.0);
                        } else if (blast) {
                            v = rand(r, 0.20).add(d.scale(0.12)).add(0.0, 0.12 + r.nextDouble() * 0.15, 0.0);
                        } else {
                            // spray: mostly continues ALONG the hit direction, some droplets kicked back
                            double out = bullet ? 0.18 : 0.08;
                            // One droplet in three is kicked back against the hit direction at
                            // 0.10. The rest continue along it, faster for bullets.
                            Vec3 base = r.nextInt(3) == 0 ? d.scale(-0.10) : d.scale(out);
                            v = base.add(rand(r, bullet ? 0.12 : 0.09)).add(0.0, 0.08 + r.nextDouble() * 0.12, 0.0);
                        }
                        add(level, drop, p.add(rand(r, 0.06)), v.x, v.y, v.z, false);
                    }
                    // a soft mist at the hit; darker for undead
                    Vector3f color = kind == ImpactPayload.ROTTEN
                            ? new Vector3f(0.22F, 0.07F, 0.04F) : new Vector3f(0.50F, 0.02F, 0.02F);
                    var mist = new DustParticleOptions(color, 0.8F + volume * 0.3F);
                    // The mist count has no floor, so a volume under about 0.17 rounds to zero
                    // puffs.
                    for (int i = 0; i < Math.round(3.0F * volume); i++) {
                        add(level, mist, p.add(rand(r, 0.15)), 0.0, 0.0, 0.0, false);
                    }
                }
                if (bullet) {
                    level.playLocalSound(p.x, p.y, p.z, ModRegistry.IMPACT_FLESH.get(), SoundSource.PLAYERS,
                            pellet ? 0.5F : 0.9F, 0.9F + r.nextFloat() * 0.2F, false);
                }
            }
            case ImpactPayload.BONE -> { // bone
                if (blood) {
                    BlockParticleOption splinter = new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.BONE_BLOCK.defaultBlockState());
                    for (int i = 0; i < n; i++) {
                        Vec3 v = d.scale(0.12).add(rand(r, 0.14)).add(0.0, 0.15, 0.0);
                        add(level, splinter, p, v.x, v.y, v.z, false);
                    }
                    add(level, ModRegistry.DUST_PUFF.get(), p, d.x * 0.05, 0.02, d.z * 0.05, false);
                }
                if (bullet) {
                    level.playLocalSound(p.x, p.y, p.z, ModRegistry.IMPACT_WOOD.get(), SoundSource.PLAYERS,
                            pellet ? 0.4F : 0.7F, 1.3F + r.nextFloat() * 0.2F, false);
                }
            }
            case ImpactPayload.METAL -> { // metal
                if (blood) {
                    for (int i = 0; i < Math.round(8.0F * volume); i++) {
                        Vec3 v = d.scale(-0.2).add(rand(r, 0.25)).add(0.0, 0.1, 0.0);
                        add(level, ModRegistry.SPARK.get(), p, v.x, v.y, v.z, false);
                    }
                }
                // metal clang on bullet hits and on non-blast knocks
                if (bullet || !blast) {
                    // This plays for bullet hits and any non-blast hit, falls included. A
                    // blast-only hit is silent.
                    level.playLocalSound(p.x, p.y, p.z, ModRegistry.IMPACT_METAL.get(), SoundSource.PLAYERS,
                            bullet ? 0.8F : 0.5F, 0.9F + r.nextFloat() * 0.2F, false);
                }
                // Pellets never roll a ricochet, and other bullets get 1 in 3.
                if (bullet && !pellet && r.nextInt(3) == 0) {
                    level.playLocalSound(p.x, p.y, p.z, ModRegistry.RICOCHET.get(), SoundSource.PLAYERS,
                            0.7F, 0.9F + r.nextFloat() * 0.3F, false);
                }
            }
            case ImpactPayload.SLIME -> { // slime
                if (blood) {
                    for (int i = 0; i < n; i++) {
                        Vec3 v = d.scale(0.1).add(rand(r, 0.15)).add(0.0, 0.15, 0.0);
                        add(level, ParticleTypes.ITEM_SLIME, p, v.x, v.y, v.z, false);
                    }
                }
            }
            case ImpactPayload.NONE -> { // dust puff only
                if (blood) {
                    add(level, ModRegistry.DUST_PUFF.get(), p, d.x * 0.04, 0.02, d.z * 0.04, false);
                }
            }
            case ImpactPayload.SNOW -> { // snow
                if (blood) {
                    BlockParticleOption shard = new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.SNOW_BLOCK.defaultBlockState());
                    for (int i = 0; i < n; i++) {
                        Vec3 v = d.scale(0.1).add(rand(r, 0.14)).add(0.0, 0.12, 0.0);
                        add(level, shard, p, v.x, v.y, v.z, false);
                    }
                    for (int i = 0; i < 4; i++) {
                        add(level, ParticleTypes.SNOWFLAKE, p.add(rand(r, 0.2)), 0.0, 0.02, 0.0, false);
                    }
                }
            }
            case ImpactPayload.MAGMA -> { // embers and lava
                if (blood) {
                    for (int i = 0; i < n; i++) {
                        Vec3 v = d.scale(0.1).add(rand(r, 0.15)).add(0.0, 0.12, 0.0);
                        // Even indices give embers and odd ones vanilla lava, so n = 5 yields 3
                        // embers and 2 lava.
                        add(level, i % 2 == 0 ? ModRegistry.EMBER.get() : ParticleTypes.LAVA, p, v.x, v.y, v.z, false);
                    }
                }
            }
            // THING and any kind not listed land here.
            default -> { // anything else: wood chips
                if (blood) {
                    BlockParticleOption chips = new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.OAK_PLANKS.defaultBlockState());
                    for (int i = 0; i < Math.round(8.0F * volume); i++) {
                        Vec3 v = d.scale(-0.1).add(rand(r, 0.12)).add(0.0, 0.12, 0.0);
                        add(level, chips, p, v.x, v.y, v.z, false);
                    }
                }
                if (bullet) {
                    level.playLocalSound(p.x, p.y, p.z, ModRegistry.IMPACT_WOOD.get(), SoundSource.PLAYERS,
                            0.7F, 1.1F, false);
                }
            }
        }
    }

    // ---------------------------------------------------------------- water

    /**
     * A bullet hitting the water surface: ring, upward spray, bubbles along the travel line and a splash sound.
     */
    public static void bulletSplash(Level level, Vec3 surface, Vec3 travel, float intensity) {
        // intensity scales counts and strength. At 0.5 there are 5 ring splashes, 6 drops, 3
        // bubbles and no spray puff, and the sound volume is 0.35 · intensity. The bubbles sit 0.3
        // to 1.1 travel lengths beyond the surface, so a unit travel vector puts them that many
        // blocks along the path.
        RandomSource r = level.random;
        // The point is raised 0.02 so the effects start just above the hit point rather than at
        // it.
        Vec3 s = new Vec3(surface.x, surface.y + 0.02, surface.z);
        // the horizontal RING every real splash leaves at water level
        for (int i = 0; i < 10.0F * intensity; i++) {
            add(level, ParticleTypes.SPLASH, s.add(rand(r, 0.25).multiply(1.0, 0.0, 1.0)), 0.0, 0.1, 0.0, false);
        }
        // upward spray: radial water-drop burst off the impact point
        float drops = 12.0F * intensity;
        for (int i = 0; i < drops; i++) {
            double a = r.nextDouble() * Math.PI * 2.0;
            double h = 0.04 + r.nextDouble() * 0.08; // modest radial — keeps the column visibly vertical
            // slight bias against the travel direction
            add(level, ModRegistry.WATER_DROP.get(), s,
                    Math.cos(a) * h - travel.x * 0.05, 0.22 + r.nextDouble() * 0.30 * intensity,
                    Math.sin(a) * h - travel.z * 0.05, false);
        }
        // a spray puff on full-strength hits only
        if (intensity >= 1.0F) {
            add(level, ModRegistry.SPRAY.get(), s.add(0.0, 0.1, 0.0), 0.0, 0.02, 0.0, false);
        }
        // bubbles along the bullet's path under the surface
        for (int i = 0; i < 6.0F * intensity; i++) {
            Vec3 b = s.add(travel.scale(0.3 + r.nextDouble() * 0.8)).add(rand(r, 0.1));
            add(level, ParticleTypes.BUBBLE, b, travel.x * 0.1, travel.y * 0.1, travel.z * 0.1, false);
        }
        level.playLocalSound(surface.x, surface.y, surface.z, SoundEvents.GENERIC_SPLASH,
                SoundSource.NEUTRAL, 0.35F * intensity, 1.5F + r.nextFloat() * 0.4F, false);
    }

    // ---------------------------------------------------------------- explosions

    /**
     * The whole blast. Dry: core flash, smoke plume, sparks and embers, and shockwave rings with a debris
     * ring and rolling dust when ground is close below (otherwise a small burst of dust puffs).
     * Underwater: handed to {@link #waterExplosion}.
     */
    public static void explosion(Level level, double x, double y, double z, float power, boolean inWater, double surfaceY) {
        // surfaceY is used only on this underwater path.
        if (inWater) {
            waterExplosion(level, x, y, z, power, surfaceY);
            return;
        }
        RandomSource r = level.random;
        Vec3 c = new Vec3(x, y, z);

        // core brightness
        add(level, ModRegistry.MUZZLE_FLASH.get(), c, power * 0.7, 0.0, 0.0, true);
        add(level, ModRegistry.MUZZLE_FLASH.get(), c.add(0.0, 0.4, 0.0), power * 0.45, 0.0, 0.0, true);
        // smoke plume: velocity mostly horizontal so the mass rolls, not rockets
        for (int i = 0; i < 36; i++) {
            Vec3 dir = rand(r, 1.0).normalize();
            Vec3 v = dir.multiply(1.0, 0.45, 1.0).scale(0.25 + r.nextDouble() * 0.35);
            // Vertical speed takes the absolute value plus 0.02, so no plume puff starts moving
            // downward.
            add(level, ModRegistry.BLAST_SMOKE.get(), c.add(dir.scale(0.4)), v.x, Math.abs(v.y) * 0.6 + 0.02, v.z, true);
        }
        // a taller column rising above the dense bank
        for (int i = 0; i < 14; i++) {
            Vec3 v = rand(r, 0.05).add(0.0, 0.15 + r.nextDouble() * 0.35, 0.0);
            add(level, ModRegistry.BLAST_SMOKE.get(), c.add(rand(r, 0.5)), v.x, v.y, v.z, true);
        }
        // flying sparks (radial)
        for (int i = 0; i < 30; i++) {
            Vec3 v = rand(r, 1.0).normalize().scale(0.4 + r.nextDouble() * 0.8).add(0.0, 0.25, 0.0);
            add(level, ModRegistry.SPARK.get(), c, v.x, v.y, v.z, true);
        }
        // embers hang in the column
        for (int i = 0; i < 16; i++) {
            Vec3 v = rand(r, 1.0).normalize().scale(0.1 + r.nextDouble() * 0.3).add(0.0, 0.15, 0.0);
            add(level, ModRegistry.EMBER.get(), c, v.x, v.y, v.z, false);
        }

        // find solid, visible, non-fluid ground within 4 blocks down from the blast
        BlockPos.MutableBlockPos m = BlockPos.containing(c).mutable();
        BlockState ground = null;
        // This scans the blast's own block and the three below it. A blast inside a solid block
        // counts that block as ground.
        for (int i = 0; i < 4; i++) {
            BlockState s = level.getBlockState(m);
            // Fluids and invisible blocks are passed over, so neither becomes the debris block.
            if (!s.isAir() && s.getRenderShape() != RenderShape.INVISIBLE && s.getFluidState().isEmpty()) {
                ground = s;
                break;
            }
            m.move(Direction.DOWN);
        }
        // no standing material anywhere shallow = blast lifted well clear of the terrain (airburst)
        double groundY = ground != null ? m.getY() + 1.02 : y;
        // groundY is the top face of the found block plus 0.02. When the blast's own block is the
        // ground, this lies above the blast itself.
        if (ground != null && y - groundY < 3.0) {
            Vec3 g = new Vec3(x, groundY + 0.05, z);
            add(level, ModRegistry.SHOCKWAVE.get(), g, power * 3.2, 1.0, 0.0, true);
            add(level, ModRegistry.SHOCKWAVE.get(), g.add(0.0, 0.03, 0.0), power * 1.8, 1.0, 0.0, true);
            // Debris takes the found ground state, so chips match the terrain under the blast.
            BlockParticleOption debris = new BlockParticleOption(ParticleTypes.BLOCK, ground);
            for (int i = 0; i < 48; i++) { // the kicked-up ring
                double a = r.nextDouble() * Math.PI * 2.0;
                double h = 0.15 + r.nextDouble() * 0.45;
                add(level, debris, g.add(rand(r, 0.4).multiply(1.0, 0.0, 1.0)),
                        Math.cos(a) * h, 0.35 + r.nextDouble() * 0.6, Math.sin(a) * h, true);
            }
            for (int i = 0; i < 22; i++) { // a low dust blanket rolling outward along the terrain
                double a = r.nextDouble() * Math.PI * 2.0;
                Vec3 dir = new Vec3(Math.cos(a), 0.0, Math.sin(a));
                add(level, ModRegistry.DUST_PUFF.get(), g.add(dir.scale(0.6)), dir.x * (0.35 + r.nextDouble() * 0.25),
                        0.02, dir.z * (0.35 + r.nextDouble() * 0.25), true);
            }
            return;
        }
        // airburst / no ground within reach: a small radial burst of dust puffs instead
        for (int i = 0; i < 14; i++) {
            Vec3 dir = new Vec3(r.nextDouble() - 0.5, 0.0, r.nextDouble() - 0.5).normalize();
            add(level, ModRegistry.DUST_PUFF.get(), c.add(dir.scale(0.5)), dir.x * 0.35, 0.02, dir.z * 0.35, false);
        }
    }

    /**
     * A bomb going off underwater: a flash and bubbles at the charge; unless it is more than 10 blocks deep,
     * shockwave rings, a water column, spray, splashes and splash sounds at the surface, all damped with depth.
     */
    public static void waterExplosion(Level level, double x, double y, double z, float power, double surfaceY) {
        RandomSource r = level.random;
        // Depth is clamped at zero, so a charge above the surface line counts as depth 0.
        double depth = Math.max(0.0, surfaceY - y);
        Vec3 s = new Vec3(x, surfaceY + 0.05, z);
        // deep charges damp the surface show (fewer eruption particles, quieter sounds)
        float k = (float) Math.max(0.25, 1.0 - depth / 8.0);

        // the instant bloom at the charge itself
        add(level, ModRegistry.MUZZLE_FLASH.get(), new Vec3(x, y, z), power * 0.35, 0.0, 0.0, true);
        for (int i = 0; i < 70; i++) {
            Vec3 v = rand(r, 0.25).add(0.0, 0.4, 0.0);
            add(level, ParticleTypes.BUBBLE, new Vec3(x, y, z).add(rand(r, 1.2)), v.x, v.y, v.z, true);
        }
        // a bubble column rising from the charge
        for (int i = 0; i < 12; i++) {
            add(level, ParticleTypes.BUBBLE_COLUMN_UP, new Vec3(x, y, z).add(rand(r, 0.8)), 0.0, 0.3, 0.0, true);
        }
        // k is 1.0 at the surface and 0.5 at 4 blocks, and holds at its 0.25 floor from 6 blocks
        // down to this 10-block cutoff. At the floor the geyser has 20 drops, the ring 15, the
        // sheets 4, the foam 5 and the splashes 40.
        if (depth > 10.0) {
            return; // too deep: only the bubbles
        }
        // surface eruption: three stacked shockwave rings
        add(level, ModRegistry.SHOCKWAVE.get(), s, power * 4.0 * k, 0.0, 0.0, true);
        add(level, ModRegistry.SHOCKWAVE.get(), s.add(0.0, 0.02, 0.0), power * 2.4 * k, 0.0, 0.0, true);
        add(level, ModRegistry.SHOCKWAVE.get(), s.add(0.0, 0.04, 0.0), power * 1.2 * k, 0.0, 0.0, true);
        // central GEYSER: dense fast drops with a little horizontal scatter so they rise then arc out
        for (int i = 0; i < 80.0F * k; i++) {
            Vec3 p = s.add(rand(r, 0.5).multiply(1.0, 0.0, 1.0));
            double up = (0.7 + r.nextDouble() * 1.1) * k;
            add(level, ModRegistry.WATER_DROP.get(), p, (r.nextDouble() - 0.5) * 0.18, up,
                    (r.nextDouble() - 0.5) * 0.18, true);
        }
        // SPRAY RING: drops thrown outward from a ring around the centre
        for (int i = 0; i < 60.0F * k; i++) {
            double a = r.nextDouble() * Math.PI * 2.0;
            double h = (0.3 + r.nextDouble() * 0.45) * k;
            add(level, ModRegistry.WATER_DROP.get(), s.add(Math.cos(a) * 0.8, 0.0, Math.sin(a) * 0.8),
                    Math.cos(a) * h, (0.3 + r.nextDouble() * 0.45) * k, Math.sin(a) * h, true);
        }
        // SHEETS: rising spray over the centre
        for (int i = 0; i < 16.0F * k; i++) {
            Vec3 v = rand(r, 0.04).add(0.0, (0.15 + r.nextDouble() * 0.55) * k, 0.0);
            add(level, ModRegistry.SPRAY.get(), s.add(rand(r, 0.5).multiply(1.0, 0.0, 1.0)), v.x, v.y, v.z, true);
        }
        // FOAM LIP: low sprays pushed outward just above the surface so the ring reads as choppy water
        for (int i = 0; i < 20.0F * k; i++) {
            double a = r.nextDouble() * Math.PI * 2.0;
            double h = 0.2 + r.nextDouble() * 0.3;
            add(level, ModRegistry.SPRAY.get(), s.add(Math.cos(a), 0.2, Math.sin(a)),
                    Math.cos(a) * h, 0.03, Math.sin(a) * h, true);
        }
        // splashes scattered across the surface around the blast
        for (int i = 0; i < 160.0F * k; i++) {
            double a = r.nextDouble() * Math.PI * 2.0;
            // The splash radius grows with power (up to 1.6 × power blocks) but is not damped by
            // depth.
            double d = r.nextDouble() * power * 1.6;
            add(level, ParticleTypes.SPLASH, s.add(Math.cos(a) * d, 0.0, Math.sin(a) * d), 0.0, 0.2, 0.0, true);
        }
        // the detonation's own sounds, scaled down with depth
        level.playLocalSound(x, surfaceY, z, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 4.0F * k, 0.55F, false);
        level.playLocalSound(x, surfaceY, z, SoundEvents.PLAYER_SPLASH_HIGH_SPEED, SoundSource.BLOCKS, 3.0F * k, 0.7F, false);
        // a distance-delayed second splash
        level.playLocalSound(x, surfaceY, z, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 3.0F * k, 0.8F, true);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean wet(Level level, Vec3 p) {
        // Only the block containing p is tested, and any water fluid state counts, including
        // flowing water and waterlogged blocks.
        return level.getFluidState(BlockPos.containing(p)).is(FluidTags.WATER);
    }

    /**
     * Each axis is uniform in [-s, s), so samples fill a cube rather than a sphere. Corners reach
     * s·√3, about 0.17 for s = 0.1. Once normalized, the directions lean toward the cube corners.
     */
    private static Vec3 rand(RandomSource r, double s) {
        return new Vec3((r.nextDouble() - 0.5) * 2 * s, (r.nextDouble() - 0.5) * 2 * s, (r.nextDouble() - 0.5) * 2 * s);
    }

    /**
     * The arguments are reordered for Level.addParticle, and force is passed through unchanged.
     */
    private static void add(Level level, ParticleOptions type, Vec3 p, double dx, double dy, double dz, boolean force) {
        level.addParticle(type, force, p.x, p.y, p.z, dx, dy, dz);
    }
}
