/*
 * Implements a throwable fuse bomb whose fuse burns while the use button is held. releaseUsing
 * turns the held ticks into a throw speed through charge and passes the unburnt rest of the fuse
 * to throwBomb. onUseTick detonates the bomb in hand once the hold reaches FUSE_TICKS.
 * handleQuickThrow skips the hold and throws with the whole fuse. throwBomb spawns the entity only
 * on the server but applies the cooldown and consumes the item on both sides.
 */
package com.callarex.item;

import com.callarex.ModRegistry;
import com.callarex.entity.BombEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The fuse bomb. Hold to charge a throw; held for the whole fuse (4 s) it cooks and explodes in hand.
 * A quick-throw key tosses it at a fixed speed with a full fuse.
 */
public class BombItem extends Item implements GeoItem {
    private static final RawAnimation IDLE =
        RawAnimation.begin().thenLoop("idle");

    /** Charge plateau, in ticks held — 1 s. */
    public static final int FULL_CHARGE_TICKS = 20;
    /** Hold past this and the grenade cooks — ticks. */
    public static final int FUSE_TICKS = 80;
    /** Quick-throw speed. */
    public static final float QUICK_VELOCITY = 2.0f;
    /** Held-throw speed range. */
    public static final float MIN_VELOCITY = 0.5f;
    public static final float MAX_VELOCITY = 2.6f;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BombItem(Properties props) { super(props); }

    /** Throw strength from held ticks: an ease-out curve up to the charge plateau. */
    public static float charge(float heldTicks) {
        // Held time is clamped to 0..1 of the plateau and eased out, so early ticks add the most:
        // 10 ticks gives t = 0.5 and a charge of 0.75, and anything from 20 ticks on gives 1.
        float t = Math.min(1f, Math.max(0f, heldTicks / FULL_CHARGE_TICKS));
        return t * (2f - t); // 1-(1-t)^2
    }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);
        // Sounds are played on the server with a null player so every nearby client hears them,
        // the user included.
        if (!level.isClientSide) {
            // Light the fuse.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 0.5f, 1.4f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TNT_PRIMED, SoundSource.PLAYERS, 0.8f, 1.15f);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    /**
     * A duration far longer than any fuse keeps the hold going; held time is read as this value
     * minus the remaining ticks.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.SPEAR; }

    /** Release throws with a strength set by the charge; the time held is taken off the fuse. */
    @Override public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        // With 71970 ticks left, held is 30: the charge is full, so the speed is 2.6, and the
        // thrown bomb keeps 50 ticks of fuse.
        int held = getUseDuration(stack, entity) - timeLeft;
        // A release at or past the fuse throws nothing; that case belongs to onUseTick, which
        // detonates the bomb in hand.
        if (held < FUSE_TICKS) {
            int left = FUSE_TICKS - held;
            throwBomb(level, player, stack, MIN_VELOCITY + (MAX_VELOCITY - MIN_VELOCITY) * charge(held), left);
        }
    }

    @Override public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        int held = getUseDuration(stack, entity) - remaining;
        // The cook is resolved on the server only, on the first use tick at which the hold reaches
        // the fuse length.
        if (!level.isClientSide && held >= FUSE_TICKS && level instanceof ServerLevel sl) {
            // Ending the use stops further use ticks, so the bomb detonates once.
            entity.stopUsingItem();
            // The blast point sits 0.4 blocks along the look direction from the eyes and 0.35
            // lower, roughly at the hand.
            Vec3 at = entity.getEyePosition().add(entity.getLookAngle().scale(0.4))
                .subtract(0, 0.35, 0);
            if (entity instanceof Player p) {
                // cooked: cooldown + warning
                p.getCooldowns().addCooldown(this, 15);
                p.displayClientMessage(Component.translatable("musket_empire.msg.cooked")
                    .withStyle(ChatFormatting.RED), true);
            }
            // The item is used up before the explosion, which goes through BombEntity.detonate at
            // its standard power with the holder as the source.
            stack.consume(1, entity);
            BombEntity.detonate(sl, entity, at, BombEntity.POWER);
        }
    }

    /** Quick throw (dedicated keybind): fixed speed and a full fuse. Skipped while using an
     *  item so it can't interrupt a held charge. */
    public static void handleQuickThrow(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (player.isSpectator() || player.isUsingItem()) return;
        // Only a bomb in the main hand that is off cooldown can be quick-thrown.
        if (!(stack.getItem() instanceof BombItem bomb) || player.getCooldowns().isOnCooldown(bomb)) return;
        player.resetLastActionTime();
        player.swing(InteractionHand.MAIN_HAND, true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.TNT_PRIMED, SoundSource.PLAYERS, 0.6f, 1.3f);
        throwBomb(player.level(), player, stack, QUICK_VELOCITY, FUSE_TICKS);
    }

    /** Spawn, throw, consume, cooldown. */
    public static void throwBomb(Level level, Player player, ItemStack stack, float velocity, int fuse) {
        // Only the server spawns the entity, plays the throw sound and counts the stat.
        if (!level.isClientSide) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModRegistry.WOAH.get(), SoundSource.NEUTRAL, 1f, 0.9f + velocity * 0.06f);
            var bomb = new BombEntity(ModRegistry.BOMB.get(), level);
            bomb.setOwner(player);
            bomb.setFuse(fuse);
            // spawn just below eye level
            bomb.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
            Vec3 look = player.getLookAngle();
            bomb.shoot(look.x, look.y, look.z, velocity, 0.0f);
            level.addFreshEntity(bomb);
            player.awardStat(Stats.ITEM_USED.get(stack.getItem()));
        }
        // The cooldown and item use run on both sides, so the client's stack and cooldown overlay
        // change at once.
        player.getCooldowns().addCooldown(stack.getItem(), 15);
        stack.consume(1, player);
    }

    @Override public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("musket_empire.tooltip.bomb")
            .withStyle(ChatFormatting.GRAY));
        // The fuse is shown in seconds: 80 / 20 = 4.
        tooltip.add(Component.translatable("musket_empire.tooltip.bomb_fuse", FUSE_TICKS / 20)
            .withStyle(ChatFormatting.RED));
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Plays IDLE when rendered in first person and stops otherwise, including when no
        // perspective is supplied.
        controllers.add(new AnimationController<>(this, "main", 0, state -> {
            // Idle loop only in first person.
            var persp = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);
            return persp != null && persp.firstPerson()
                ? state.setAndContinue(IDLE) : PlayState.STOP;
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
