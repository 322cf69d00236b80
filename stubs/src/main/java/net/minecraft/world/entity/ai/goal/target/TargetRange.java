// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** A mob's follow range (16 without the attribute), and what every target goal keeps a target by. */
final class TargetRange {
    private TargetRange() {}

    static double of(Mob mob) {
        return mob.getAttribute(Attributes.FOLLOW_RANGE) != null ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
    }

    /** A target goal lets go of a target out of follow range, or of a player whose abilities make them invulnerable. */
    static boolean keeps(Mob mob, LivingEntity target) {
        double range = of(mob);
        return mob.distanceToSqr(target) <= range * range && !(target instanceof Player p && p.getAbilities().invulnerable);
    }
}
