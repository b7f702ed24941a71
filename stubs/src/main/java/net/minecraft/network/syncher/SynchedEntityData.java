// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

/** An entity's synced fields: defined once, read, written (equal value = no change), dirty ones copied to a twin. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity owner;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity owner) { this.owner = owner; }

    /** Next id for clazz, counted on top of the ids its superclasses already took. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(clazz)) id = LAST_ID.get(clazz) + 1;
        else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        LAST_ID.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + " in " + owner.getClass().getSimpleName());
        items.put(key.getId(), new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> it = items.get(key.getId());
        if (it == null) throw new NullPointerException("Unknown synced data id " + key.getId() + " for " + owner.getClass().getSimpleName());
        return (DataItem<T>) it;
    }
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> it = item(key);
        if (Objects.equals(it.value, value)) return;
        // Unlike Minecraft, this stub never calls the owner's onSyncedDataUpdated when a value
        // changes.
        it.value = key.getSerializer().copy(value);
        it.dirty = true;
        dirty = true;
    }

    public boolean isDirty() { return dirty; }

    /** Writes each dirty value into other (defining it there if missing) and clears the dirty flags here. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyDirtyTo(SynchedEntityData other) {
        for (DataItem<?> it : items.values()) {
            if (!it.dirty) continue;
            DataItem theirs = other.items.get(it.key.getId());
            if (theirs == null) other.items.put(it.key.getId(), new DataItem(it.key, it.value));
            else theirs.value = it.value;
            it.dirty = false;
        }
        dirty = false;
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        items.values().forEach(it -> b.append(b.length() > 1 ? ", " : "").append(it.key.getId()).append('=').append(it.value));
        return b.append('}').toString();
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> key;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> key, T value) { this.key = key; this.value = value; }
    }
}
