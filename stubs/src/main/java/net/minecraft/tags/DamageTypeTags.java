// Stand-in for Minecraft's DamageTypeTags: only what this mod calls, so it can run here.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/** Damage type tags, with the membership table DamageSource.is(TagKey) reads. */
public final class DamageTypeTags {
    /**
     * Membership is a fixed table filled here, while Minecraft loads tag contents from data packs,
     * and the vanilla lists hold more types; for example, is_fire also has campfire and hot_floor.
     */
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = new HashMap<>();

    public static final TagKey<DamageType> IS_FALL = tag("is_fall", DamageTypes.FALL, DamageTypes.STALAGMITE);
    public static final TagKey<DamageType> IS_EXPLOSION = tag("is_explosion",
        DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION);
    public static final TagKey<DamageType> IS_FIRE = tag("is_fire",
        DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA);
    public static final TagKey<DamageType> IS_DROWNING = tag("is_drowning", DamageTypes.DROWN);
    public static final TagKey<DamageType> IS_FREEZING = tag("is_freezing", DamageTypes.FREEZE);
    public static final TagKey<DamageType> IS_LIGHTNING = tag("is_lightning", DamageTypes.LIGHTNING_BOLT);
    public static final TagKey<DamageType> IS_PROJECTILE = tag("is_projectile",
        DamageTypes.ARROW, DamageTypes.THROWN, DamageTypes.MOB_PROJECTILE);
    public static final TagKey<DamageType> WITCH_RESISTANT_TO = tag("witch_resistant_to",
        DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.SONIC_BOOM);
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = tag("bypasses_invulnerability",
        DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL);

    private DamageTypeTags() {}

    @SafeVarargs
    private static TagKey<DamageType> tag(String name, ResourceKey<DamageType>... members) {
        TagKey<DamageType> key = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(key, Set.of(members));
        return key;
    }

    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        Set<ResourceKey<DamageType>> members = MEMBERS.get(tag);
        return members != null && members.contains(type);
    }
}
