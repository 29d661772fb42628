// Stand-in for Minecraft's EntityType: only what this mod calls, so it can run here.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The kind of an entity: how to create one, its box size and how it is tracked. */
public class EntityType<T extends Entity> {
    /** Players are not built from their type; the host creates them directly. */
    public static final EntityType<Player> PLAYER =
        Builder.<Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f).clientTrackingRange(32).updateInterval(2).build("player");

    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE =
        Builder.of(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f).clientTrackingRange(8).build("zombie");
    public static final EntityType<net.minecraft.world.entity.monster.Skeleton> SKELETON =
        Builder.of(net.minecraft.world.entity.monster.Skeleton::new, MobCategory.MONSTER).sized(0.6f, 1.99f).clientTrackingRange(8).build("skeleton");
    public static final EntityType<net.minecraft.world.entity.animal.IronGolem> IRON_GOLEM =
        Builder.of(net.minecraft.world.entity.animal.IronGolem::new, MobCategory.MISC).sized(1.4f, 2.7f).clientTrackingRange(10).build("iron_golem");
    public static final EntityType<net.minecraft.world.entity.monster.MagmaCube> MAGMA_CUBE =
        Builder.of(net.minecraft.world.entity.monster.MagmaCube::new, MobCategory.MONSTER).sized(0.52f, 0.52f).clientTrackingRange(8).build("magma_cube");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String name;

    /**
     * Category, tracking range and update interval are accepted but not stored and have no
     * getters, unlike Minecraft's EntityType, which keeps and exposes each of them.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height,
                      int clientTrackingRange, int updateInterval, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    /** A new entity of this type in the level, or null when the type has no factory. */
    public T create(Level level) {
        // This returns null only for a missing factory. Minecraft's create also returns null when
        // the type is not enabled by the level's feature flags.
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public String getName() { return name; }

    /** The registry id, or the built name in the minecraft namespace for unregistered types. */
    public ResourceLocation id() {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return key != null ? key : ResourceLocation.withDefaultNamespace(name);
    }

    public boolean is(TagKey<EntityType<?>> tag) { return EntityTypeTags.contains(tag, id()); }

    @Override
    public String toString() { return "EntityType[" + name + "]"; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> build(String name) {
            return new EntityType<>(factory, category, width, height, clientTrackingRange, updateInterval, name);
        }
    }
}
