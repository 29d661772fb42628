// Stand-in for Minecraft's SynchedEntityData: only what this mod calls, so it can run here.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** An entity's synched values, by accessor id. */
public class SynchedEntityData {
    private static final Map<Class<?>, AtomicInteger> NEXT_ID = new HashMap<>();

    private final Object owner;
    private final Map<Integer, Object> values;
    private final Map<Integer, EntityDataAccessor<?>> accessors;

    private SynchedEntityData(Object owner, Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> accessors) {
        this.owner = owner;
        this.values = values;
        this.accessors = accessors;
    }

    /** Ids count on from the highest id any superclass has defined, so a class hierarchy shares no ids. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        // There is no upper bound on the id here, while Minecraft throws once an id exceeds 254.
        int id = nextId(clazz).getAndIncrement();
        return serializer.createAccessor(id);
    }

    private static AtomicInteger nextId(Class<?> clazz) {
        AtomicInteger next = NEXT_ID.get(clazz);
        if (next == null) {
            Class<?> parent = clazz.getSuperclass();
            int start = parent == null ? 0 : nextId(parent).get();
            next = new AtomicInteger(start);
            NEXT_ID.put(clazz, next);
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data id " + accessor.id());
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data id " + accessor.id());
        Object old = values.get(accessor.id());
        if (force || !java.util.Objects.equals(old, value)) {
            values.put(accessor.id(), accessor.serializer().copy(value));
            if (owner instanceof SyncedDataHolder h) h.onSyncedDataUpdated(accessor);
        }
    }

    /** Copies every value that other also defines (e.g. a client mirror from the server entity). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData other) {
        for (Map.Entry<Integer, Object> e : other.values.entrySet()) {
            EntityDataAccessor acc = accessors.get(e.getKey());
            // Ids that this data lacks are skipped here, while Minecraft's version takes DataValue
            // entries and throws on a serializer mismatch.
            if (acc != null) set(acc, e.getValue());
        }
    }

    public static class Builder {
        private final Object owner;
        private final Map<Integer, Object> values = new LinkedHashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> accessors = new LinkedHashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id " + accessor.id());
            values.put(accessor.id(), value);
            accessors.put(accessor.id(), accessor);
            return this;
        }

        public SynchedEntityData build() {
            // There is no completeness check here, while Minecraft's build throws
            // IllegalStateException if any id in the owner's class tree was left undefined.
            return new SynchedEntityData(owner, values, accessors);
        }
    }
}
