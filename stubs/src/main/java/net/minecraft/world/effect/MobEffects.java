// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla effects the mod names, registered in BuiltInRegistries.MOB_EFFECT under vanilla ids. */
public class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", true, 0x33EBFF);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", false, 0x8BAFE0);
    public static final Holder<MobEffect> STRENGTH = register("strength", true, 0xFFC700);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", true, 0xCD5CAB);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", false, 0x1F1F23);
    public static final Holder<MobEffect> LEVITATION = register("levitation", false, 0xCEFFFF);

    private static Holder<MobEffect> register(String name, boolean beneficial, int color) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), new MobEffect(beneficial, color));
    }
}
