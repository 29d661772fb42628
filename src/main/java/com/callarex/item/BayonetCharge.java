package com.callarex.item;

import com.callarex.ModRegistry;
import com.callarex.network.HitMarkerPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoItem;

/**
 * Bayonet charge: thrust forward out of a run with a fixed bayonet. Starting a charge
 * arms a short thrust phase (server-side ticks) during which the lane ahead of the player
 * is scanned each tick; the nearest visible living target there takes one bayonet stab,
 * after which the charger stops. The weapon goes on a longer cooldown than a melee strike.
 */
public final class BayonetCharge {
    private BayonetCharge() {}

    /** Ticks the thrust phase stays active. */
    public static final int ACTIVE_TICKS = 9;
    /** Ticks on cooldown after starting a charge. */
    public static final int COOLDOWN = 40;
    /** Damage of the stab. */
    public static final float DAMAGE = 8f;
    /** Horizontal shove onto the impaled target. */
    public static final float KNOCKBACK = 1.2f;
    /** Remaining active ticks per charging player. */
    private static final Map<UUID, Integer> ACTIVE = new HashMap<>();

    /** Can charge: a bayonet gun held, sprinting, idle, not mid-reload/cooldown. */
    public static boolean canCharge(Player player, ItemStack stack) {
        // Same gating as start plus the sprint requirement; start itself does not recheck
        // sprinting.
        if (!(stack.getItem() instanceof GunItem gun) || !gun.gun.bayonet) return false;
        return player.isSprinting() && !player.isUsingItem() && !player.isPassenger()
            && !player.isSpectator() && GunItem.reload(stack) == null
            && !player.getCooldowns().isOnCooldown(gun);
    }

    /** Start the charge lunge (server): lock the cooldown, fire the melee swing anim, and
     *  arm the active phase; the stab itself lands in {@link #tick}. */
    public static void start(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof GunItem gun) || !gun.gun.bayonet
                || player.isSpectator() || player.isUsingItem() || player.isPassenger()) return;
        if (GunItem.reload(stack) != null || player.getCooldowns().isOnCooldown(gun)) return;

        ServerLevel level = player.serverLevel();
        player.resetLastActionTime();
        // Longer cooldown than a melee strike, so a charge can't be spammed.
        player.getCooldowns().addCooldown(gun, COOLDOWN);

        // Immediate feedback: melee anim + swing + food exhaustion + sound.
        gun.triggerAnim(player, GeoItem.getOrAssignId(stack, level), GunItem.CONTROLLER, "melee");
        player.swing(InteractionHand.MAIN_HAND, true);
        player.causeFoodExhaustion(1.0F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
            ModRegistry.CHARGE.get(), SoundSource.PLAYERS, 1f, 0.92f + level.random.nextFloat() * 0.16f);

        // A restart overwrites any remaining ticks, but the 40-tick cooldown outlasts the 9 active
        // ticks.
        ACTIVE.put(player.getUUID(), ACTIVE_TICKS);
    }

    /** Run the active thrust: scan the lane ahead; the nearest living target in it is
     *  stabbed once. Without a target the charge stays active until it runs out. */
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp) || !ACTIVE.containsKey(sp.getUUID())) return;

        UUID id = sp.getUUID();
        int left = ACTIVE.get(id);
        ItemStack stack = sp.getMainHandItem();
        // The charge ends when the ticks run out, when the player dies, or when the held item is
        // no longer a bayonet gun. With 9 ticks there are 9 scanning ticks, and the entry is
        // dropped on the tick it reaches 0.
        if (left <= 0 || !sp.isAlive() || !(stack.getItem() instanceof GunItem gun) || !gun.gun.bayonet) {
            ACTIVE.remove(id);
            return;
        }
        // The counter is decremented before the scan, so every counted tick is a scanning tick.
        ACTIVE.put(id, left - 1);
        ServerLevel level = sp.serverLevel();

        // Flat forward lane: horizontal look (a charge never aims into the dirt/sky).
        Vec3 look = sp.getLookAngle();
        Vec3 forward = new Vec3(look.x, 0, look.z);
        // Looking straight up or down leaves a near-zero horizontal vector. Normalizing that would
        // fail, so +Z is used instead.
        forward = forward.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : forward.normalize();
        // The lane runs 1.7 blocks ahead, is widened 0.35 to each side, and has 0.1 of vertical
        // slack.
        AABB lane = sp.getBoundingBox().expandTowards(forward.scale(1.7)).inflate(0.35, 0.1, 0.35);
        LivingEntity hit = null;
        double best = Double.MAX_VALUE;
        // The filter excludes the charger, allies, and anything riding the charger.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, lane, e ->
                e != sp && e.isAlive() && e.isAttackable() && !e.isSpectator()
                    && !sp.isAlliedTo(e) && e.getVehicle() != sp)) {
            // A target behind a wall inside the box cannot be stabbed.
            if (!sp.hasLineOfSight(e)) continue;
            double dd = e.distanceToSqr(sp);
            if (dd < best) { best = dd; hit = e; }
        }
        if (hit == null) return;

        // The entry is removed before hurt, so a stab the target shrugs off still uses up the
        // charge.
        ACTIVE.remove(id); // one stab per charge
        Vec3 eye = sp.getEyePosition();
        // This point is used only for particles. It is where the real (unflattened) look ray, 4
        // blocks long, meets the target; on a miss it falls back to 60% of the target's height.
        Vec3 hitPoint = hit.getBoundingBox().inflate(0.1)
            .clip(eye, eye.add(look.scale(4))).orElse(hit.position().add(0, hit.getBbHeight() * 0.6, 0));
        float before = hit.getHealth();
        // Durability is only spent on a landed stab.
        if (hit.hurt(level.damageSources().playerAttack(sp), DAMAGE)) {
            // knockback pushes opposite to the direction it is given, so the negated forward
            // drives the target along the lane.
            hit.knockback(KNOCKBACK, -forward.x, -forward.z);
            // This flag makes the new velocity get sent to clients.
            hit.hurtMarked = true;
            sp.setLastHurtMob(hit);
            level.playSound(null, hit.getX(), hit.getY(), hit.getZ(),
                ModRegistry.KNIFE.get(), SoundSource.PLAYERS, 1.2f, 0.85f);
            level.sendParticles(ParticleTypes.CRIT, hitPoint.x, hitPoint.y, hitPoint.z,
                14, 0.2, 0.2, 0.2, 0.35);
            // A hurt that returns true without lowering health sends no hit marker unless the
            // target is dying.
            if (hit.getHealth() < before || hit.isDeadOrDying())
                PacketDistributor.sendToPlayer(sp,
                    new HitMarkerPayload(false, hit.isDeadOrDying()));
            stack.hurtAndBreak(2, sp, EquipmentSlot.MAINHAND);
        }
        // Settle: wipe the lunge so the charger stops on the spot rather than skating past.
        sp.setDeltaMovement(sp.getDeltaMovement().multiply(0.15, 1, 0.15));
        // The stop applies whenever a target was found, even if the stab did not land. Horizontal
        // speed is cut to 15% while vertical speed is kept.
        sp.hurtMarked = true;
        sp.setSprinting(false);
    }

    // Drop the active charge if the player leaves mid-thrust.
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this, the entry would stay in the map after the player leaves.
        ACTIVE.remove(event.getEntity().getUUID());
    }
}
