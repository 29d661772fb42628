// Stand-in for Minecraft's DamageSource: only what this mod calls, so it can run here.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** One instance of damage: its type, the entity that dealt it directly and the one that caused it. */
public class DamageSource {
    /**
     * The type is held as a registry key, where Minecraft holds a Holder of DamageType. toString
     * shows the key's location, where Minecraft shows the type's message id.
     */
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;
    @Nullable private final Vec3 sourcePosition;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity,
                        @Nullable Vec3 sourcePosition) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.sourcePosition = sourcePosition;
    }

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }

    public boolean is(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, type); }

    @Nullable
    public Entity getDirectEntity() { return directEntity; }

    @Nullable
    public Entity getEntity() { return causingEntity; }

    @Nullable
    public Vec3 getSourcePosition() {
        if (sourcePosition != null) return sourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }

    @Override
    public String toString() { return "DamageSource (" + type.location() + ")"; }
}
