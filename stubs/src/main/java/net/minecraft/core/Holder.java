// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core;

import java.util.Objects;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry entry (Reference: bound to its key and registry) or a bare value (direct). */
public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(k -> k.equals(key)).orElse(false);
    }

    default boolean is(Identifier id) {
        return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false);
    }

    /** Direct holders are in no tag. */
    default boolean is(TagKey<T> tag) { return false; }

    default boolean is(Holder<T> other) {
        if (this == other) return true;
        Optional<ResourceKey<T>> mine = unwrapKey();
        return mine.isPresent() ? mine.equals(other.unwrapKey()) : Objects.equals(value(), other.value());
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;

        public Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        public Registry<T> owner() { return owner; }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override
        public boolean isBound() { return value != null; }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        /**
         * In this stub the tag check asks the owning registry and gives false when the owner is
         * null or the tag is unbound. Minecraft checks the reference's own bound tag set and
         * throws when no tags are bound.
         */
        @Override
        public boolean is(TagKey<T> tag) {
            return owner != null && owner.get(tag).map(set -> set.contains(this)).orElse(false);
        }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
