// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core.registries;

import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

/** A data bootstrap that writes entries into several registries (e.g. recipes and their advancements). */
public final class MultiRegistryBootstrap {
    private final Consumer<Contexts> body;

    public MultiRegistryBootstrap(Consumer<Contexts> body) {
        this.body = body;
    }

    /** Runs the bootstrap against the given registries' contexts. */
    public void run(Contexts contexts) {
        body.accept(contexts);
    }

    /** Gives the bootstrap context of each registry a bootstrap writes to. */
    public interface Contexts {
        <T> BootstrapContext<T> context(ResourceKey<? extends Registry<T>> registryKey);
    }
}
