// Stand-in for Minecraft's DamageSources: only what this mod calls, so it can run here.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/** Factory of the common damage sources. */
public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(key);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(key, entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(key, direct, causing);
    }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource lava() { return source(DamageTypes.LAVA); }

    public DamageSource drown() { return source(DamageTypes.DROWN); }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }

    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource arrow(Entity arrow, @Nullable Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource thrown(Entity projectile, @Nullable Entity owner) {
        return source(DamageTypes.THROWN, projectile, owner);
    }

    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
