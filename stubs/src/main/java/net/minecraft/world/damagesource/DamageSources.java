// Stand-in for Minecraft's DamageSources: only what this mod calls, so it can run here.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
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

    /**
     * A new source is built on every call, whereas Minecraft's DamageSources builds its fall and
     * on-fire sources once and returns those same instances.
     */
    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource arrow(Entity arrow, @Nullable Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource thrown(Entity projectile, @Nullable Entity owner) {
        return source(DamageTypes.THROWN, projectile, owner);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
