// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.fml.event;

/** Marks the events that the loader posts on each mod's own bus. */
public interface IModBusEvent {
}
