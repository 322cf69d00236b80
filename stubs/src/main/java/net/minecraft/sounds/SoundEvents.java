// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla sounds the mod names, registered in BuiltInRegistries.SOUND_EVENT under their vanilla ids. */
public class SoundEvents {
    /**
     * Only the sounds named in this stub are registered, so any other vanilla sound id is absent
     * from BuiltInRegistries.SOUND_EVENT, unlike the game, which registers its full set.
     */
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GOLD = registerForHolder("item.armor.equip_gold");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = registerForHolder("item.armor.equip_iron");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = registerForHolder("item.armor.equip_leather");
    public static final SoundEvent BRUSH_GENERIC = register("item.brush.brushing.generic");
    public static final SoundEvent CREAKING_AMBIENT = register("entity.creaking.ambient");
    public static final SoundEvent CREAKING_ATTACK = register("entity.creaking.attack");
    public static final SoundEvent CREAKING_DEATH = register("entity.creaking.death");
    public static final SoundEvent CREAKING_SPAWN = register("entity.creaking.spawn");
    public static final SoundEvent CREAKING_STEP = register("entity.creaking.step");
    public static final SoundEvent CREAKING_TWITCH = register("entity.creaking.twitch");
    public static final SoundEvent ENDER_PEARL_THROW = register("entity.ender_pearl.throw");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
    public static final SoundEvent GENERIC_HURT = register("entity.generic.hurt");
    public static final SoundEvent HAPPY_GHAST_RIDING = register("entity.happy_ghast.riding");
    public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit");
    public static final SoundEvent PLAYER_ATTACK_STRONG = register("entity.player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent RAVAGER_AMBIENT = register("entity.ravager.ambient");
    public static final SoundEvent RAVAGER_DEATH = register("entity.ravager.death");
    public static final SoundEvent RAVAGER_HURT = register("entity.ravager.hurt");
    public static final SoundEvent RAVAGER_STEP = register("entity.ravager.step");
    public static final SoundEvent SHEARS_SNIP = register("item.shears.snip");
    public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = registerForHolder("item.shield.block");
    public static final SoundEvent SNOWBALL_THROW = register("entity.snowball.throw");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");
    public static final Holder.Reference<SoundEvent> WOLF_STEP = registerForHolder("entity.wolf.step");
    public static final SoundEvent WOOL_PLACE = register("block.wool.place");
    // the classic wolf sound set (WolfSoundVariants.CLASSIC)
    public static final Holder.Reference<SoundEvent> WOLF_AMBIENT = registerForHolder("entity.wolf.ambient");
    public static final Holder.Reference<SoundEvent> WOLF_DEATH = registerForHolder("entity.wolf.death");
    public static final Holder.Reference<SoundEvent> WOLF_GROWL = registerForHolder("entity.wolf.growl");
    public static final Holder.Reference<SoundEvent> WOLF_HURT = registerForHolder("entity.wolf.hurt");
    public static final Holder.Reference<SoundEvent> WOLF_PANT = registerForHolder("entity.wolf.pant");
    public static final Holder.Reference<SoundEvent> WOLF_WHINE = registerForHolder("entity.wolf.whine");

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
