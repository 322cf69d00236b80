// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.variant;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;

/** Something chosen by context: its selectors say with which priority it applies when their condition holds. */
public interface PriorityProvider<C, T extends PriorityProvider.SelectorCondition<C>> {
    List<Selector<C, T>> selectors();

    /**
     * Among the entries with a selector whose condition holds, the ones with the highest such priority;
     * a random one of those.
     */
    static <C, T> Optional<T> pick(Stream<T> entries, Function<T, PriorityProvider<C, ?>> getter, RandomSource random, C context) {
        List<T> best = new ArrayList<>();
        int bestPriority = Integer.MIN_VALUE;
        for (T entry : (Iterable<T>) entries::iterator) {
            int priority = getter.apply(entry).bestPriority(context);
            if (priority == Integer.MIN_VALUE) continue;
            if (priority > bestPriority) {
                best.clear();
                bestPriority = priority;
            }
            if (priority == bestPriority) best.add(entry);
        }
        if (best.isEmpty()) return Optional.empty();
        return Optional.of(best.get(best.size() == 1 ? 0 : random.nextInt(best.size())));
    }

    /** The highest priority among the selectors that hold for the context, MIN_VALUE when none does. */
    default int bestPriority(C context) {
        int best = Integer.MIN_VALUE;
        for (Selector<C, T> selector : selectors()) {
            if (selector.condition().map(c -> c.test(context)).orElse(true)) {
                best = Math.max(best, selector.priority());
            }
        }
        return best;
    }

    record Selector<C, T>(Optional<T> condition, int priority) {
        public Selector(T condition, int priority) {
            this(Optional.of(condition), priority);
        }

        public Selector(int priority) {
            this(Optional.empty(), priority);
        }

        public static <C, T> Codec<Selector<C, T>> codec(Codec<T> conditionCodec) {
            return RecordCodecBuilder.create(i -> i.group(
                    conditionCodec.optionalFieldOf("condition").forGetter(Selector::condition),
                    Codec.INT.fieldOf("priority").forGetter(Selector::priority)
            ).apply(i, Selector::new));
        }
    }

    @FunctionalInterface
    interface SelectorCondition<C> extends java.util.function.Predicate<C> {
    }
}
