// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** An ordered set of holders: a plain list (direct) or the members of a tag (named). */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default int size() { return contents().size(); }

    default Holder<T> get(int index) { return contents().get(index); }

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) {
            if (h == holder || sameEntry(h, holder)) return true;
        }
        return false;
    }

    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }

    @Override
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    static <T> HolderSet<T> empty() { return new Direct<>(List.of()); }

    private static <T> boolean sameEntry(Holder<T> a, Holder<T> b) {
        if (a.unwrapKey().isPresent() || b.unwrapKey().isPresent()) return a.unwrapKey().equals(b.unwrapKey());
        return Objects.equals(a.value(), b.value());
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
    }

    /** The members of a tag; rebound when the host binds the tag. */
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * The list starts out empty, so a tag that was never bound reads as having no members.
         * Minecraft's named set instead throws an IllegalStateException when its contents are read
         * before binding.
         */
        private List<Holder<T>> contents = List.of();

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        @Override
        public List<Holder<T>> contents() { return contents; }

        public void bind(List<? extends Holder<T>> members) { this.contents = List.copyOf(new ArrayList<>(members)); }

        @Override
        public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
