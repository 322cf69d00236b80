// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

// Which type of entity (or block entity) a stack carries, plus the data to load into it.
public final class TypedEntityData<I> {
    private final I type;
    private final CompoundTag tag;

    private TypedEntityData(I type, CompoundTag tag) {
        this.type = type;
        this.tag = tag;
    }

    public static <I> TypedEntityData<I> of(I type, CompoundTag tag) {
        return new TypedEntityData<>(type, tag.copy());
    }

    public I type() {
        return type;
    }

    public boolean isEmpty() {
        return tag.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof TypedEntityData<?> other && type.equals(other.type) && tag.equals(other.tag));
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + tag.hashCode();
    }

    @Override
    public String toString() {
        return "TypedEntityData[" + type + ", " + tag + "]";
    }
}
