// Stand-in for Minecraft's ItemStack: only what this mod calls, so it can run here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of one item, with its damage and data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    /**
     * Damage is a field here, not the damage data component it is in Minecraft, so get and set
     * with that component never see it.
     */
    private int damage;
    /**
     * Holds only the values set on this stack; unlike Minecraft, the item's default components are
     * not included, so get returns null for any type not set here.
     */
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    /** Takes n from the stack unless the entity is a player with infinite materials; the client shares the server's stacks here, so only the server takes. */
    public void consume(int n, LivingEntity entity) {
        // Minecraft's consume shrinks the stack on either side; this stub takes nothing when the
        // entity is on a client level.
        if (entity != null && entity.level().isClientSide) return;
        if (entity == null || !(entity instanceof Player p && p.hasInfiniteMaterials())) shrink(n);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.damage == b.damage && a.components.equals(b.components);
    }

    // --- data components ------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        if (value == null) return (T) components.remove(type);
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) return null;
        return (T) components.remove(type);
    }

    public ItemAttributeModifiers getAttributeModifiers() { return getItem().getDefaultAttributeModifiers(); }

    // --- damage ---------------------------------------------------------------

    public int getMaxDamage() { return getItem().getMaxDamage(); }

    public boolean isDamageableItem() { return !isEmpty() && getMaxDamage() > 0; }

    public int getDamageValue() { return damage; }

    /**
     * Wears the item on the server (never for players with infinite materials); at full damage the
     * item breaks and the stack loses one.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity.level().isClientSide) return;
        if (entity instanceof Player p && p.hasInfiniteMaterials()) return;
        // No enchantment lowers the wear and the slot is ignored, unlike Minecraft, which uses the
        // slot to signal the break to the entity.
        int next = damage + amount;
        if (next >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        } else {
            damage = next;
        }
    }

    // --- item hooks -----------------------------------------------------------

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public void onUseTick(Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public Component getHoverName() { return getItem().getName(this); }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (components.isEmpty() ? "" : " " + components.values());
    }
}
