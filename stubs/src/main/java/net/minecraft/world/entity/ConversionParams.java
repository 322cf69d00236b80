// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

/** How Mob.convertTo carries state over to the new mob. */
public record ConversionParams(ConversionType type, boolean keepEquipment, boolean preserveCanPickUpLoot) {

    public static ConversionParams single(Mob mob, boolean keepEquipment, boolean preserveCanPickUpLoot) {
        return new ConversionParams(ConversionType.SINGLE, keepEquipment, preserveCanPickUpLoot);
    }

    public enum ConversionType {
        SINGLE, SPLIT_ON_SPLITTABLE
    }

    @FunctionalInterface
    public interface AfterConversion<T extends Mob> {
        void finalizeConversion(T mob);
    }
}
