// Stand-in for Minecraft's LivingEntity: only what this mod calls, so it can run here.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An entity with health, attributes, effects, equipment and item use. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    /** Damage of the hit that opened the current invulnerability window. */
    protected float lastHurt;
    public int hurtTime;
    public int deathTime;
    protected boolean dead;
    private DamageSource lastDamageSource;

    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    public boolean swinging;
    public int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, net.minecraft.world.level.Level level) {
        super(type, level);
        this.health = (float) getAttributeBaseValue(Attributes.MAX_HEALTH);
    }

    /**
     * Empty here, so health is a plain field; Minecraft keeps health and other living state in
     * synced entity data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only health and death time are saved; Minecraft also saves effects, attributes,
        // absorption and hurt timers.
        tag.putFloat("Health", health);
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        deathTime = tag.getInt("DeathTime");
    }

    // --- attributes -----------------------------------------------------------

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // A missing instance is created on demand; Minecraft returns null for an attribute the
        // entity type lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a));
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getBaseValue();
    }

    /** Base value plus the modifiers of the items worn or held in their slots. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        // Item modifiers are read fresh on each call and nothing else counts; Minecraft also
        // counts modifiers from effects and those added to the instance.
        double base = getAttributeBaseValue(attribute);
        double add = 0, multBase = 0, multTotal = 1;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            for (var entry : stack.getAttributeModifiers().modifiers()) {
                if (!entry.attribute().equals(attribute) || !entry.slot().test(slot)) continue;
                AttributeModifier m = entry.modifier();
                switch (m.operation()) {
                    case ADD_VALUE -> add += m.amount();
                    case ADD_MULTIPLIED_BASE -> multBase += m.amount();
                    case ADD_MULTIPLIED_TOTAL -> multTotal *= 1 + m.amount();
                }
            }
        }
        double value = (base + add) * (1 + multBase) * multTotal;
        return attribute.value().sanitizeValue(value);
    }

    // --- health and damage ----------------------------------------------------

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0f; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0f; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    /**
     * Takes the damage from health. A hit during the invulnerability window left by an earlier hit
     * only deals what exceeds that hit. An attacker knocks the target away from
     * itself (blasts push on their own).
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying()) return false;
        if (isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        float dealt;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
            lastHurt = amount;
        } else {
            dealt = amount;
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
        }
        Entity attacker = source.getEntity();
        // The attacker knocks the target away from itself; blasts push on their own.
        Entity pusher = attacker;
        if (pusher != null && pusher != this && !source.is(DamageTypeTags.IS_EXPLOSION)) {
            double dx = pusher.getX() - getX();
            double dz = pusher.getZ() - getZ();
            if (dx * dx + dz * dz > 1.0E-8) knockback(0.4, dx, dz);
            hurtMarked = true;
        }
        // No armour, enchantment, absorption or shield reduction happens on the way to health,
        // unlike Minecraft.
        actuallyHurt(source, dealt);
        return true;
    }

    /** Applies the damage to health and marks death. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (amount <= 0) return;
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Post(this, source, amount, amount));
    }

    public void die(DamageSource source) {
        // Only flags the death; Minecraft also drops loot and posts a death event.
        if (dead) return;
        dead = true;
        lastDamageSource = source;
    }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    /** Pushes the entity away from the direction (x, z), less so with knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-8) return;
        double px = x / len * strength, pz = z / len * strength;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x / 2.0 - px, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - pz);
    }

    /**
     * Ignores the entity; Minecraft records it as the last hurt mob, with the tick.
     */
    public void setLastHurtMob(Entity entity) {}

    // --- effects --------------------------------------------------------------

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // Rejects or replaces the whole instance; Minecraft merges into the old one and can keep a
        // weaker, longer effect hidden beneath it.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration()) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    // --- equipment ------------------------------------------------------------

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // --- item use -------------------------------------------------------------

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public int getTicksUsingItem() {
        return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Letting go of the use key: the item's release action, then the use ends. */
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
        stopUsingItem();
    }

    /** Per tick while using: the item's use tick, then the countdown; at zero the use completes. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(usedHand);
        if (!ItemStack.isSameItem(inHand, useItem)) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        useItem.onUseTick(level(), this, getUseItemRemainingTicks());
        if (isUsingItem() && --useItemRemaining <= 0 && !level().isClientSide) completeUsingItem();
    }

    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    public void swing(InteractionHand hand) { swing(hand, false); }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // The hand and updateSelf are ignored and nothing is sent; the fixed 3 and the 6 in tick
        // stand for Minecraft's swing duration, which haste and mining fatigue change.
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
        }
    }

    // --- sight ----------------------------------------------------------------

    /** True when no block collision box lies between the eyes of both entities (within 128 blocks). */
    public boolean hasLineOfSight(Entity target) {
        if (target.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = target.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
            .getType() == HitResult.Type.MISS;
    }

    // --- ticking --------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        travel();
        updatingUsingItem();
        if (hurtTime > 0) hurtTime--;
        if (swinging) {
            swingTime++;
            if (swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
        tickEffects();
        if (isDeadOrDying()) tickDeath();
    }

    /** Plain motion: the move with block collisions (which sets onGround), then gravity and drag. */
    protected void travel() {
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        // Ground friction is fixed at 0.546 (0.6 × 0.91); Minecraft takes the friction of the
        // block below, so ice slides only there.
        double f = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * f, (v.y - 0.08) * 0.98, v.z * f);
    }

    /** Counts effect durations down and drops the ones that ran out. */
    protected void tickEffects() {
        // Only counts down; Minecraft also runs each effect's per-tick action, such as poison
        // damage.
        activeEffects.values().removeIf(e -> !e.tickDown());
    }

    /** A dead entity lies for 20 ticks, then is removed. */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }
}
