// Stand-in for Minecraft's Player: only what this mod calls, so it can run here.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A player: inventory, cooldowns, abilities, game mode and the messages shown to them. */
public abstract class Player extends LivingEntity {
    private final String name;
    private Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = createItemCooldowns();
    private final Abilities abilities = new Abilities();
    protected GameType gameMode = GameType.SURVIVAL;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private int modelCustomisation = 0x7F;
    private boolean reducedDebugInfo;
    private float exhaustion;
    /** View bobbing amount, eased toward the horizontal speed while on the ground. */
    public float oBob, bob;
    /** Messages shown to this player: the text and whether it went to the action bar. */
    public final List<ShownMessage> shownMessages = new ArrayList<>();

    public record ShownMessage(Component message) {}

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    public String getScoreboardName() { return name; }

    public Inventory getInventory() { return inventory; }

    /** The client's player shares the integrated server player's inventory. */
    public void shareInventory(Inventory inventory) { this.inventory = inventory; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public Abilities getAbilities() { return abilities; }

    // --- game mode ------------------------------------------------------------

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public boolean hasInfiniteMaterials() { return isCreative(); }

    public boolean mayBuild() { return abilities.mayBuild; }

    // --- hands and slots ------------------------------------------------------

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET -> inventory.armor.set(0, stack);
            case LEGS -> inventory.armor.set(1, stack);
            case CHEST -> inventory.armor.set(2, stack);
            case HEAD -> inventory.armor.set(3, stack);
            case BODY -> { }
        }
    }

    public HumanoidArm getMainArm() { return mainArm; }

    public boolean isModelPartShown(PlayerModelPart part) { return (modelCustomisation & part.getMask()) != 0; }

    public boolean isReducedDebugInfo() { return reducedDebugInfo; }

    @Override
    public float getEyeHeight() { return isCrouching() ? 1.27f : 1.62f; }

    // --- actions --------------------------------------------------------------

    public void displayClientMessage(Component message, boolean actionBar) {
        // Keeps only the text and drops actionBar; Minecraft shows it on the action bar or in
        // chat.
        shownMessages.add(new ShownMessage(message));
    }

    public void awardStat(Stat<?> stat) {}

    public void causeFoodExhaustion(float amount) {
        // Exhaustion only builds up to 40 here; Minecraft passes it to food data, which turns it
        // into lost saturation and hunger.
        if (!abilities.invulnerable) exhaustion = Math.min(exhaustion + amount, 40f);
    }

    /**
     * Fixed values; Minecraft reads the entity interaction range attribute, default 3, with a
     * bonus of 2 in creative.
     */
    public double entityInteractionRange() { return isCreative() ? 5.0 : 3.0; }

    /** Whether the target's box lies within interaction range (plus the slack) of the eyes. */
    public boolean canInteractWithEntity(Entity target, double slack) {
        AABB b = target.getBoundingBox();
        Vec3 eye = getEyePosition();
        double cx = Math.max(b.minX, Math.min(b.maxX, eye.x));
        double cy = Math.max(b.minY, Math.min(b.maxY, eye.y));
        double cz = Math.max(b.minZ, Math.min(b.maxZ, eye.z));
        double dx = cx - eye.x, dy = cy - eye.y, dz = cz - eye.z;
        double r = entityInteractionRange() + slack;
        return dx * dx + dy * dy + dz * dz < r * r;
    }

    /**
     * Melee attack with the main hand: attack-damage attribute, a knockback along the facing, and
     * the held item's hurtEnemy on a hit.
     */
    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        // Flat attribute damage, with no attack-cooldown scaling, critical hit, sweep or
        // enchantment bonus as in Minecraft.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (damage <= 0) return;
        boolean hit = target.hurt(damageSources().playerAttack(this), damage);
        if (!hit) return;
        setLastHurtMob(target);
        if (target instanceof LivingEntity living) {
            double yaw = Math.toRadians(getYRot());
            // This 0.5 push is always added; in Minecraft the extra push comes only with sprinting
            // or a knockback bonus and scales with it.
            living.knockback(0.5, Math.sin(yaw), -Math.cos(yaw));
            ItemStack weapon = getMainHandItem();
            if (!weapon.isEmpty() && weapon.getItem().hurtEnemy(weapon, living, this)) {
                weapon.getItem().postHurtEnemy(weapon, living, this);
            }
        }
        causeFoodExhaustion(0.1f);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        oBob = bob;
        float target = onGround() && !isDeadOrDying()
            ? (float) Math.min(0.1, getDeltaMovement().horizontalDistance()) : 0f;
        bob += (target - bob) * 0.4f;
        if (inventory.player == this) inventory.tick();
        cooldowns.tick();
    }

    /** Players stay in the level when dead; they only count the death time. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }
}
