// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.event.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Mod-bus event where mods give their living entity types an AttributeSupplier. What is put is
 * kept in one static table (with the vanilla defaults) that LivingEntity reads its attributes from.
 */
public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public EntityAttributeCreationEvent() {
    }

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        synchronized (SUPPLIERS) {
            if (SUPPLIERS.containsKey(type) && !DEFAULTS.contains(type)) {
                throw new IllegalStateException("Duplicate attribute supplier for " + type);
            }
            DEFAULTS.remove(type);
            SUPPLIERS.put(type, supplier);
        }
    }

    /** The supplier registered for the type (mod or vanilla default), or null. */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        synchronized (SUPPLIERS) {
            return SUPPLIERS.get(type);
        }
    }

    /** Stand-in for vanilla's default attribute table; EntityTypes fills it for its living types. */
    public static void putDefault(EntityType<?> type, AttributeSupplier supplier) {
        synchronized (SUPPLIERS) {
            SUPPLIERS.putIfAbsent(type, supplier);
            DEFAULTS.add(type);
        }
    }

    private static final java.util.Set<EntityType<?>> DEFAULTS = new java.util.HashSet<>();
}
