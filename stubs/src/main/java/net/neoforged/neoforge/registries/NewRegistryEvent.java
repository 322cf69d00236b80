// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted by the loader before registration; the registries the mods made are listed with the others then. */
public class NewRegistryEvent extends Event implements IModBusEvent {
    public <T> void register(Registry<T> registry) {
        DeferredRegister.newRegistry(registry);
    }
}
