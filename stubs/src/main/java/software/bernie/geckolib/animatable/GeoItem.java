// Stand-in for GeckoLib's GeoItem: per-stack animation ids and triggered animations, so the mod can run here.
package software.bernie.geckolib.animatable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoItem extends GeoAnimatable {
    /** The stack's animatable instance id. */
    DataComponentType<Long> ID = DataComponentType.<Long>builder().build();

    /** Registers an item whose server-side animation triggers must reach the client. */
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        Registry.SYNCED.add(animatable);
    }

    static boolean isSyncedAnimatable(GeoAnimatable animatable) {
        return Registry.SYNCED.contains(animatable);
    }

    /** The stack's id, or Long.MAX_VALUE when it has none yet. */
    static long getId(ItemStack stack) {
        Long id = stack.get(ID);
        return id == null ? Long.MAX_VALUE : id;
    }

    /** The stack's id, given a fresh one first if it has none. */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        Long id = stack.get(ID);
        if (id == null) {
            id = Registry.NEXT_ID.getAndIncrement();
            stack.set(ID, id);
        }
        return id;
    }

    /** Triggers a named triggerable animation on the instance of this item with that id. */
    default void triggerAnim(@Nullable Entity relatedEntity, long instanceId, @Nullable String controllerName, String animName) {
        if (relatedEntity != null && !relatedEntity.level().isClientSide && !isSyncedAnimatable(this)) {
            throw new IllegalStateException("Animatable " + this + " triggers from the server but is not a synced animatable");
        }
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(instanceId);
        manager.tryTriggerAnimation(controllerName, animName);
    }

    /** Stops a triggered animation (or any one, when animName is null) on the instance with that id. */
    default void stopTriggeredAnim(@Nullable Entity relatedEntity, long instanceId, @Nullable String controllerName, @Nullable String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(instanceId);
        manager.stopTriggeredAnimation(controllerName, animName);
    }

    final class Registry {
        static final Set<GeoAnimatable> SYNCED = ConcurrentHashMap.newKeySet();
        static final AtomicLong NEXT_ID = new AtomicLong();

        private Registry() {
        }
    }
}
