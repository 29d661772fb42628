package com.callarex.item;

import com.callarex.ModRegistry;
import com.callarex.entity.BulletEntity;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/** The ammunition a gun can load. Each type maps to its item and the projectile it spawns, and has
 *  a numeric id looked up by {@link #byId(int)}. */
public enum Ammo {
    /**
     * Ids start at 1 and must stay unique, because byId returns the first match. Registry lookups
     * inside the suppliers run only when item() or entityType() is called.
     */
    BULLET(1, () -> ModRegistry.BULLETS.get(), 5, () -> ModRegistry.BULLET.get()),
    FIRE(2, () -> ModRegistry.BULLETSFIRE.get(), 7, () -> ModRegistry.BULLET.get()),
    POISON(3, () -> ModRegistry.THEPOISONBULLET.get(), 6, () -> ModRegistry.POISON_BULLET.get()),
    BUCKSHOT(4, () -> ModRegistry.BUCKSHOT.get(), 7, () -> ModRegistry.PELLET.get()),
    REVOLVER(5, () -> ModRegistry.REVOLVER_BULLET.get(), 1, () -> ModRegistry.BULLET.get());

    public final int id;
    private final Supplier<Item> item;
    public final int wear;
    private final Supplier<EntityType<BulletEntity>> entity;

    Ammo(int id, Supplier<Item> item, int wear, Supplier<EntityType<BulletEntity>> entity) {
        this.id = id;
        this.item = item;
        this.wear = wear;
        this.entity = entity;
    }

    public Item item() {
        return item.get();
    }

    public EntityType<BulletEntity> entityType() {
        return entity.get();
    }

    /**
     * Returns null for any id with no match, including 0, so callers must handle null.
     */
    public static Ammo byId(int id) {
        for (Ammo a : values()) {
            if (a.id == id) return a;
        }
        return null;
    }
}
