package com.callarex.item;

import com.callarex.ModRegistry;
import com.callarex.entity.BulletEntity;
import com.callarex.network.EchoPayload;
import com.callarex.network.ShotFxPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One item class for every {@link Gun}: aiming, shooting, reloading, melee and
 * (for the revolver) fanning, with GeckoLib animations.
 */
public class GunItem extends Item implements GeoItem {
  public static final String CONTROLLER = "main";
  private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

  public final Gun gun;
  private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

  public GunItem(Gun gun) {
    // Base player attack speed is 4.0, so −2.4 leaves 1.6 swings per second in the main hand.
    super(
        new Properties()
            .durability(160)
            .attributes(
                ItemAttributeModifiers.builder()
                    .add(
                        Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(
                            BASE_ATTACK_DAMAGE_ID,
                            gun.attackDamage,
                            AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                    .add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(
                            BASE_ATTACK_SPEED_ID, -2.4D, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                    .build()));
    this.gun = gun;
    // Needed so triggerAnim calls made on the server reach clients.
    GeoItem.registerSyncedAnimatable(this);
  }

  // --- state helpers -------------------------------------------------------

  public static Ammo loaded(ItemStack stack) {
    // A stack with no LOADED component reads as id 0. A null result means empty for rounds() and
    // shotState().
    return Ammo.byId(stack.getOrDefault(ModRegistry.LOADED.get(), 0));
  }

  /** Rounds currently loaded; 0 when nothing is loaded, at least 1 otherwise. */
  public static int rounds(ItemStack stack) {
    if (loaded(stack) == null) return 0;
    // A loaded stack with no ROUNDS component counts as one round. Single-round guns store only
    // LOADED.
    return Math.max(1, stack.getOrDefault(ModRegistry.ROUNDS.get(), 1));
  }

  public static ReloadState reload(ItemStack stack) {
    return stack.get(ModRegistry.RELOAD.get());
  }

  // --- item use (aiming) ---------------------------------------------------

  @Override
  public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
    ItemStack stack = player.getItemInHand(hand);
    // Only the main-hand gun can aim; the off-hand passes through.
    if (hand == InteractionHand.MAIN_HAND && reload(stack) == null) {
      // Aiming lasts as long as the use key is held; getUseDuration returns 72000 ticks for that.
      player.startUsingItem(hand); // "aim": slows the player and tightens shots
      return InteractionResultHolder.consume(stack);
    }
    return InteractionResultHolder.pass(stack);
  }

  @Override
  public int getUseDuration(ItemStack stack, LivingEntity entity) {
    return 72000; // held until the player lets go
  }

  @Override
  public UseAnim getUseAnimation(ItemStack stack) {
    return UseAnim.NONE;
  }

  /** Cooldown after a shot: 3 ticks while fanning, otherwise the gun's fire cooldown. */
  public static int shotCooldown(Player player, ItemStack gun, Gun def, boolean fanKey) {
    return fanning(player, gun, def, fanKey) ? Fanning.COOLDOWN : def.fireCooldown();
  }

  /** Fanning: revolver only, with the fan key held and the gun not aimed. */
  public static boolean fanning(Player player, ItemStack stack, Gun gun, boolean fanKey) {
    return fanKey && gun == Gun.REVOLVER && !aiming(player, stack);
  }

  /** True while this stack is the one being used (aimed). */
  public static boolean aiming(Player player, ItemStack stack) {
    return player.isUsingItem() && player.getUseItem() == stack;
  }

  /** 0 = reloading or on cooldown, 1 = empty, 2 = ready to fire. */
  public int shotState(Player player, ItemStack stack) {
    // A gun in the middle of a reload cannot fire, even if rounds remain.
    if (reload(stack) != null || player.getCooldowns().isOnCooldown(this)) return 0;
    return loaded(stack) == null ? 1 : 2;
  }

  /** Shoot key: fire the main-hand gun, unless the player is using some other item. */
  public static void handleShoot(ServerPlayer player, boolean fanKey) {
    ItemStack stack = player.getMainHandItem();
    // Aiming this gun does not block a shot, but using any other item does.
    if (player.isSpectator()
        || (player.isUsingItem() && !aiming(player, stack))
        || !(stack.getItem() instanceof GunItem gunItem)) {
      return;
    }
    // The fan key comes from the client, but fanning() re-checks the gun type and aiming on the
    // server.
    gunItem.shoot(player, stack, fanning(player, stack, gunItem.gun, fanKey));
  }

  private void shoot(ServerPlayer player, ItemStack stack, boolean fanning) {
    ServerLevel level = player.serverLevel();
    int kind = shotState(player, stack);
    if (kind == 0) return; // reloading or on cooldown
    // any shot attempt counts as activity for the idle timer
    player.resetLastActionTime();
    if (kind == 1) {
      // Empty: dry click, a reload hint, and a short cooldown to pace repeated clicks.
      level.playSound(null, player.getX(), player.getY(), player.getZ(),
          ModRegistry.RELOAD_COCK.get(), SoundSource.PLAYERS, 0.5f, 1.35f);
      player.displayClientMessage(
          Component.translatable(
                  "musket_empire.msg.empty",
                  Component.keybind("key.musket_empire.reload"))
              .withStyle(ChatFormatting.GRAY),
          true);
      // An 8-tick cooldown paces repeated dry clicks.
      player.getCooldowns().addCooldown(this, 8);
      return;
    }
    Ammo ammo = loaded(stack);
    float spreadAt = 0f;
    if (fanning) {
      // fanned shots take their spread from the current fan shot
      spreadAt = Fanning.spread(Fanning.shot(player));
    }
    fire(level, player, stack, ammo, fanning, spreadAt);
    // rounds() is at least 1 here because the gun is loaded, so remaining never goes below 0.
    int remaining = rounds(stack) - 1;
    if (remaining > 0) {
      stack.set(ModRegistry.ROUNDS.get(), remaining);
    } else {
      // Removing both components makes loaded() and rounds() report the gun as empty.
      stack.remove(ModRegistry.LOADED.get());
      stack.remove(ModRegistry.ROUNDS.get());
    }
    stack.remove(ModRegistry.MISFIRE_FLAG.get());
    // multi-round guns play a shoot animation and show the remaining rounds
    if (gun.capacity() > 1) {
      triggerAnim(player, GeoItem.getOrAssignId(stack, level), CONTROLLER,
          aiming(player, stack) ? "shoot_aim" : "shoot");
      player.displayClientMessage(
          Component.translatable("musket_empire.msg.rounds", remaining, gun.capacity())
              .withStyle(remaining > 0 ? ChatFormatting.GRAY : ChatFormatting.RED),
          true);
    }
    SoundEvent shotSound = gun == Gun.REVOLVER ? ModRegistry.REVOLVER_SHOT.get()
        : ModRegistry.SHOT.get();
    float shotVolume = gun == Gun.REVOLVER ? 3f : 4f;
    level.playSound(
        null,
        player.getX(),
        player.getY(),
        player.getZ(),
        shotSound,
        SoundSource.PLAYERS,
        shotVolume,
        gun == Gun.REVOLVER
            ? (0.95f + level.random.nextFloat() * 0.1f)
            : (gun == Gun.PISTOL ? 1.12f : (gun == Gun.BLUNDERBUSS ? 0.88f : 1f)));
    // shot effects for tracking players, plus the echo
    PacketDistributor.sendToPlayersTrackingEntity(
        player, new ShotFxPayload(player.getId(), gun.ordinal(), ammo.id, false));
    EchoPayload.send(level, player.getX(), player.getEyeY(), player.getZ(), EchoPayload.SHOT);
    // This must stay in step with shotCooldown: 3 ticks when fanning, otherwise the gun's fire
    // cooldown.
    player.getCooldowns().addCooldown(this, fanning ? Fanning.COOLDOWN : gun.fireCooldown());
    // Each shot wears the gun by the ammo's wear, out of 160 durability.
    stack.hurtAndBreak(ammo.wear, player, EquipmentSlot.MAINHAND);
  }

  private void fire(
      ServerLevel level,
      Player player,
      ItemStack stack,
      Ammo ammo,
      boolean fanning,
      float fanningSpread) {
    Vec3 look = player.getLookAngle();
    double damage = gun.damageFor(ammo);
    boolean aimedShot = aiming(player, stack);
    // Fires one bullet per spread entry, so multi-spread guns shoot a volley.
    for (float spread : gun.spreads) {
      // aimed single-projectile guns fire dead straight
      float degrees =
          fanning ? fanningSpread : (aimedShot && gun.spreads.length == 1 ? 0f : spread);

      BulletEntity bullet =
          new BulletEntity(
              ammo.entityType(), player, level, new ItemStack(ammo.item()), stack.copy());
      bullet.setKind(ammo);
      bullet.setBaseDamage(damage);
      bullet.setGun(gun, damage);
      bullet.setKnockbackPower(gun.knockback);
      bullet.setCritArrow(false);
      bullet.setSilent(true);
      bullet.setPierceLevel(gun.pierce());
      // Fire ammo sets each bullet alight for 100 seconds.
      if (ammo == Ammo.FIRE) bullet.igniteForSeconds(100f);
      // Bullets spawn 0.1 below eye height.
      bullet.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
      bullet.shoot(look.x, look.y, look.z, gun.velocity, degrees);
      level.addFreshEntity(bullet);
    }
  }

  // --- reload --------------------------------------------------------------

  /** Reload key: start a reload on the first gun found in either hand. */
  public static void handleReloadKey(ServerPlayer player) {
    // Hands are checked main hand first, and only the first gun found reloads.
    for (InteractionHand hand : InteractionHand.values()) {
      ItemStack stack = player.getItemInHand(hand);
      if (stack.getItem() instanceof GunItem gun) {
        gun.tryStartReload(player, stack);
        return;
      }
    }
  }

  public void tryStartReload(ServerPlayer player, ItemStack stack) {
    if (reload(stack) != null) return; // already mid-reload: ignore key spam
    // already full: nothing to do
    if (rounds(stack) >= gun.capacity()) {
      player.displayClientMessage(
          Component.translatable("musket_empire.msg.already_loaded").withStyle(ChatFormatting.YELLOW),
          true);
      return;
    }
    // A gun still cooling down after a shot cannot start reloading.
    if (player.getCooldowns().isOnCooldown(this)) return;
    Ammo ammo = findAmmo(player);
    if (ammo == null) {
      // list every ammo type this gun accepts
      Component shown = Component.empty();
      for (int i = 0; i < gun.ammo.length; i++) {
        if (i > 0) shown = shown.copy().append(" / ");
        shown = shown.copy().append(Component.translatable(gun.ammo[i].item().getDescriptionId()));
      }
      player.displayClientMessage(
          Component.translatable("musket_empire.msg.no_ammo", shown).withStyle(ChatFormatting.RED),
          true);
      player
          .level()
          .playSound(
              null,
              player.getX(),
              player.getY(),
              player.getZ(),
              SoundEvents.DISPENSER_FAIL,
              SoundSource.PLAYERS,
              0.4f,
              1.4f);
      return;
    }
    ServerLevel level = player.serverLevel();
    // stop aiming before reloading
    if (aiming(player, stack)) {
      // Aiming has to end here because use() refuses to start aiming while a reload is set.
      player.stopUsingItem();
    }
    // Ammo is only chosen here, not taken. Items are consumed when the reload finishes, so the
    // chosen ammo can be gone by then.
    stack.set(ModRegistry.RELOAD.get(), new ReloadState(level.getGameTime(), gun.reloadTicks, ammo.id));
    // Starting load animation
    triggerAnim(player, GeoItem.getOrAssignId(stack, level), CONTROLLER, "reload");
    // multi-round guns cock at the start of the reload
    if (gun.capacity() > 1) {
      play(player, ModRegistry.RELOAD_COCK.get(), 0.7f, 1.5f);
    }
  }

  /** First ammo type this gun can consume that the player actually carries. */
  private Ammo findAmmo(Player player) {
    for (Ammo ammo : gun.ammo) {
      if (countItem(player, ammo.item()) > 0) return ammo;
    }
    // creative players load the first ammo type for free
    return player.hasInfiniteMaterials() ? gun.ammo[0] : null;
  }

  private static int countItem(Player player, Item ammo) {
    int total = 0;
    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
      ItemStack stack = player.getInventory().getItem(i);
      if (stack.is(ammo)) total += stack.getCount();
    }
    return total;
  }

  /** Consumes one ammo item, from the off-hand first, then the inventory. */
  private static boolean consumeItem(Player player, Item ammo) {
    if (player.hasInfiniteMaterials()) return true; // creative: rounds never run out
    ItemStack off = player.getOffhandItem();
    // Off-hand ammo is spent before inventory ammo, even though findAmmo picks the type by total
    // count.
    if (off.is(ammo)) {
      off.shrink(1);
      return true;
    }
    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
      ItemStack stack = player.getInventory().getItem(i);
      if (stack.is(ammo)) {
        stack.shrink(1);
        return true;
      }
    }
    return false;
  }

  // --- per-tick: reload progress and completion ----------------------------

  @Override
  public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean inUse) {
    // Reload progress and completion run only on the server, and only for players.
    if (level.isClientSide || !(entity instanceof ServerPlayer player)) return;
    ReloadState reload = reload(stack);
    if (reload != null) {
      // only a gun in either hand keeps reloading; putting it away cancels the reload
      boolean inHand = player.getMainHandItem() == stack || player.getOffhandItem() == stack;
      if (!inHand) {
        stack.remove(ModRegistry.RELOAD.get());
        // Stops the reload animation along with the cancelled state.
        stopTriggeredAnim(player, GeoItem.getOrAssignId(stack, (ServerLevel) level), CONTROLLER, "reload");
      } else {
        // A negative elapsed value, or one more than 40 ticks past the duration, means the state
        // can no longer finish normally. With a 106-tick reload, the state is kept until elapsed
        // reaches 146.
        long elapsed = level.getGameTime() - reload.start();
        // a reload more than 40 ticks past its duration is stale
        if (elapsed >= 0 && elapsed <= reload.duration() + 40) {
          // Sound beats match single tick values, so ticks past the duration trigger nothing more.
          reloadSounds(player, (int) elapsed, reload.duration());
          if (elapsed >= reload.duration()) {
            stack.remove(ModRegistry.RELOAD.get());
            Ammo ammo = Ammo.byId(reload.ammo());
            // multi-round guns top up to capacity, one ammo item per round
            if (ammo != null && gun.capacity() > 1) {
              int have = rounds(stack);
              int added = 0;
              while (have + added < gun.capacity() && consumeItem(player, ammo.item())) added++;
              if (added > 0) {
                // Every round in the gun, including those loaded earlier, now counts as the ammo
                // type chosen when this reload started.
                stack.set(ModRegistry.LOADED.get(), ammo.id);
                stack.set(ModRegistry.ROUNDS.get(), have + added);
                player.displayClientMessage(
                    Component.translatable("musket_empire.msg.rounds", have + added, gun.capacity())
                        .withStyle(ChatFormatting.GREEN),
                    true);
              } else {
                // ammo vanished mid-reload — never invent a round for free
                player.displayClientMessage(
                    Component.translatable("musket_empire.msg.reload_failed")
                        .withStyle(ChatFormatting.RED),
                    true);
              }
            } else if (ammo != null && consumeItem(player, ammo.item())) {
              // Single-round guns set only LOADED; rounds() reads the missing ROUNDS as 1.
              stack.set(ModRegistry.LOADED.get(), ammo.id);
            } else {
              // ammo vanished mid-reload — never invent a round for free
              player.displayClientMessage(
                  Component.translatable("musket_empire.msg.reload_failed")
                      .withStyle(ChatFormatting.RED),
                  true);
            }
          }
        } else {
          // stale: drop the state, keep the gun
          stack.remove(ModRegistry.RELOAD.get());
        }
      }
    }
  }

  /**
   * Reload sound beats. The revolver uses fixed ticks; the other guns scale their
   * beats to the reload duration.
   */
  private void reloadSounds(Player player, int elapsed, int duration) {
    if (gun == Gun.REVOLVER) {
      if (elapsed == 11) play(player, ModRegistry.RELOAD_ROD_DRAW.get(), 0.6f, 1.6f);
      // Six primes at ticks 15, 17 … 25, with pitch rising from 1.55 to 1.65.
      if (elapsed >= 15 && elapsed <= 25 && (elapsed - 15) % 2 == 0)
        play(player, ModRegistry.RELOAD_PRIME.get(), 0.55f, 1.55f + (elapsed - 15) * 0.01f);
      if (elapsed == 31) play(player, ModRegistry.RELOAD_COCK.get(), 0.8f, 1.25f);
      // The closing cock follows the duration, while the earlier beats stay fixed.
      if (elapsed == duration - 4) play(player, ModRegistry.RELOAD_COCK.get(), 0.9f, 1.05f);
      return;
    }
    // Scales the beats to the actual duration. A 53-tick reload gives k = 0.5, with beats at ticks
    // 3, 10, 18, 25, 29, 33, 37 and 42, and the final cock at 45.
    float k = duration / 106f; // beat positions are authored for a 106-tick reload
    float pitch = gun == Gun.PISTOL ? 1.1F : (gun == Gun.BLUNDERBUSS ? 0.9F : 1.0F);
    if (elapsed == Math.round(6 * k)) play(player, ModRegistry.RELOAD_BITE.get(), 0.8f, 1.0f);
    if (elapsed == Math.round(20 * k)) play(player, ModRegistry.RELOAD_PRIME.get(), 0.8f, 1.0f);
    if (elapsed == Math.round(36 * k)) play(player, ModRegistry.RELOAD_POUR.get(), 0.9f, pitch);
    if (elapsed == Math.round(50 * k)) play(player, ModRegistry.RELOAD_ROD_DRAW.get(), 0.8f, pitch);
    if (elapsed == Math.round(58 * k)) play(player, ModRegistry.RELOAD_RAM.get(), 0.9f, pitch);
    if (elapsed == Math.round(66 * k)) play(player, ModRegistry.RELOAD_RAM.get(), 0.85f, pitch * 1.06F);
    if (elapsed == Math.round(74 * k)) play(player, ModRegistry.RELOAD_RAM.get(), 0.8f, pitch * 0.96F);
    if (elapsed == Math.round(84 * k)) play(player, ModRegistry.RELOAD_ROD_RETURN.get(), 0.75f, pitch);
    if (elapsed == duration - 8) play(player, ModRegistry.RELOAD_COCK.get(), 0.9f, 1.0f);
  }

  private static void play(Player player, SoundEvent sound, float volume, float pitch) {
    player
        .level()
        .playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
  }

  // --- melee ---------------------------------------------------------------

  /**
   * Melee key: swing the main-hand gun and hit the client-chosen target if it is a
   * valid, reachable and visible entity; otherwise play a miss sound.
   */
  public static void handleMelee(ServerPlayer player, int targetId) {
    ItemStack stack = player.getMainHandItem();
    if (player.isSpectator()
        || player.isUsingItem()
        || !(stack.getItem() instanceof GunItem gun)
        || reload(stack) != null
        || player.getCooldowns().isOnCooldown(gun)) {
      return;
    }
    ServerLevel level = player.serverLevel();
    player.resetLastActionTime();
    // The cooldown is applied before the hit check, so a miss costs the same as a hit.
    player.getCooldowns().addCooldown(gun, gun.gun.meleeTicks());
    // the animation and swing play even on a miss
    gun.triggerAnim(player, GeoItem.getOrAssignId(stack, level), CONTROLLER, "melee");
    player.swing(InteractionHand.MAIN_HAND, true);
    // A negative id means the client sent no target.
    Entity target = targetId >= 0 ? level.getEntity(targetId) : null;
    // the server re-checks the client-sent target before attacking it
    boolean hit =
        target != null
            && target != player
            && target.isAlive()
            && target.isAttackable()
            && !(target instanceof ItemEntity)
            && !(target instanceof ExperienceOrb)
            && !(target instanceof AbstractArrow)
            && player.canInteractWithEntity(target, 1.5)
            && player.hasLineOfSight(target);
    if (hit) {
      player.attack(target);
    } else {
      level
          .playSound(
              null,
              player.getX(),
              player.getY(),
              player.getZ(),
              SoundEvents.PLAYER_ATTACK_NODAMAGE,
              SoundSource.PLAYERS,
              1f,
              0.8f);
    }
  }

  @Override
  public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
    return false;
  }

  /** Hit sound: a knife for bayonet guns, a blunt hit otherwise. */
  @Override
  public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    attacker
        .level()
        .playSound(
            null,
            target.getX(),
            target.getY(),
            target.getZ(),
            gun.bayonet ? ModRegistry.KNIFE.get() : ModRegistry.HIT.get(),
            SoundSource.PLAYERS,
            1f,
            1f);
    return true;
  }

  // --- synced-item boilerplate ---------------------------------------------

  @Override
  public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
    // Changes to rounds or reload state keep the same item in the same slot, so they do not replay
    // the equip animation.
    return slotChanged || !ItemStack.isSameItem(oldStack, newStack);
  }

  @Override
  public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
    // only reset block breaking when the item itself changes
    return !ItemStack.isSameItem(oldStack, newStack);
  }

  @Override
  public void appendHoverText(
      ItemStack stack,
      Item.TooltipContext context,
      List<Component> list,
      TooltipFlag flag) {
    Ammo loaded = loaded(stack);
    if (reload(stack) != null) {
      list.add(Component.translatable("musket_empire.tooltip.reloading").withStyle(ChatFormatting.GOLD));
    } else if (gun.capacity() > 1) {
      // Multi-round guns show a count even when empty, as 0 out of capacity.
      int r = rounds(stack);
      list.add(
          Component.translatable("musket_empire.tooltip.rounds", r, gun.capacity())
              .withStyle(r > 0 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
    } else if (loaded != null) {
      list.add(
          Component.translatable("musket_empire.tooltip.loaded", Component.translatable(loaded.item().getDescriptionId()))
              .withStyle(ChatFormatting.GREEN));
    } else {
      list.add(Component.translatable("musket_empire.tooltip.empty").withStyle(ChatFormatting.DARK_GRAY));
    }
    // controls, muted below the load state
    list.add(
        Component.translatable(
                "musket_empire.tooltip.controls",
                Component.keybind("key.musket_empire.melee"),
                Component.keybind("key.musket_empire.reload"))
            .withStyle(ChatFormatting.GRAY));
    // the fan control on the revolver
    if (gun == Gun.REVOLVER)
      list.add(
          Component.translatable(
                  "musket_empire.tooltip.fan", Component.keybind("key.musket_empire.fan"))
              .withStyle(ChatFormatting.GRAY));
    if (gun.bayonet)
      list.add(
          Component.translatable(
                  "musket_empire.tooltip.charge",
                  Component.keybind("key.musket_empire.melee"))
              .withStyle(ChatFormatting.GRAY));
    list.add(Component.translatable("musket_empire.tooltip.offhand").withStyle(ChatFormatting.DARK_GRAY));
  }

  // --- animation (Animatable) ----------------------------------------------

  @Override
  public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    controllers.add(
        new AnimationController<>(
                this,
                CONTROLLER,
                0,
                state -> {
                  // idle loop only in first person
                  ItemDisplayContext ctx = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);
                  // Outside first person the controller stops, so no idle loop plays.
                  return (ctx != null && ctx.firstPerson()) ? state.setAndContinue(IDLE) : PlayState.STOP;
                })
            .triggerableAnim("reload", RawAnimation.begin().thenPlay(gun.reloadAnim()))
            .triggerableAnim("melee", RawAnimation.begin().thenPlay(gun.meleeAnim))
            .triggerableAnim("shoot", RawAnimation.begin().thenPlay("shoot"))
            .triggerableAnim("shoot_aim", RawAnimation.begin().thenPlay("shoot_aim")));
  }

  @Override
  public AnimatableInstanceCache getAnimatableInstanceCache() {
    return cache;
  }
}
