// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.equipment;

// Marker for keys of the "equipment" asset registry (worn-model definitions).
public interface EquipmentAsset {
}
