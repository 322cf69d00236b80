// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/** The values an entity keeps in sync, one per accessor id. */
public class SynchedEntityData {
    /** Last id handed out per class; a subclass continues from its nearest ancestor's ids. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Object owner;
    private final Object[] values;
    private final EntityDataAccessor<?>[] accessors;
    private final boolean[] dirty;
    private boolean anyDirty;
    private Consumer<EntityDataAccessor<?>> listener = a -> {};

    private SynchedEntityData(Object owner, EntityDataAccessor<?>[] accessors, Object[] values) {
        this.owner = owner;
        this.accessors = accessors;
        this.values = values;
        this.dirty = new boolean[values.length];
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(clazz)) {
            id = LAST_ID.get(clazz) + 1;
        } else {
            int parent = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) {
                    parent = LAST_ID.get(c);
                    break;
                }
            }
            id = parent + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_ID.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public Object owner() { return owner; }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        int id = accessor.id();
        return id < accessors.length && accessors[id] != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        check(accessor);
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        check(accessor);
        int id = accessor.id();
        if (force || !Objects.equals(values[id], value)) {
            values[id] = value;
            dirty[id] = true;
            anyDirty = true;
            // Calls the listener field, which starts as a no-op, where Minecraft notifies the
            // owning entity through its onSyncedDataUpdated hook after each change.
            listener.accept(accessor);
        }
    }

    public boolean isDirty() { return anyDirty; }

    /**
     * Throws IllegalArgumentException for an id that was never defined or that was defined with
     * another serializer, where Minecraft does no such check and indexes its item array directly.
     */
    private void check(EntityDataAccessor<?> accessor) {
        if (!hasItem(accessor)) throw new IllegalArgumentException("Unknown data id " + accessor.id() + " for " + owner);
        if (accessors[accessor.id()].serializer() != accessor.serializer())
            throw new IllegalArgumentException("Data id " + accessor.id() + " defined with another serializer for " + owner);
    }

    public static class Builder {
        private final Object owner;
        private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (accessors.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            accessors.put(id, accessor);
            values.put(id, value);
            return this;
        }

        public SynchedEntityData build() {
            int size = accessors.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            EntityDataAccessor<?>[] acc = new EntityDataAccessor<?>[size];
            Object[] vals = new Object[size];
            for (int i = 0; i < size; i++) {
                if (!accessors.containsKey(i))
                    throw new IllegalStateException("Entity " + owner.getClass() + " has not defined synched data value " + i);
                acc[i] = accessors.get(i);
                vals[i] = values.get(i);
            }
            return new SynchedEntityData(owner, acc, vals);
        }
    }
}
