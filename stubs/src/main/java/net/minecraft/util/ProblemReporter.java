// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

/** Where loading / saving reports problems. */
public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {};

    void report(String problem);

    default ProblemReporter forChild(String path) {
        ProblemReporter parent = this;
        return problem -> parent.report(path + ": " + problem);
    }

    /** Keeps every reported problem. */
    final class Collector implements ProblemReporter {
        private final List<String> problems = new ArrayList<>();

        @Override
        public void report(String problem) { problems.add(problem); }

        public List<String> problems() { return List.copyOf(problems); }

        public boolean isEmpty() { return problems.isEmpty(); }
    }
}
