package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;

/**
 * Interface used by {@link RangedCombatComponent} to access host capabilities.
 */
public interface RangedCombatHost {
    Level level();
    /**
     * These receive the configured animation lengths in ticks when an attack starts.
     */
    void setNormalAttackTick(int ticks);
    void setSpecialAttackTick(int ticks);
    void playSound(SoundEvent sound, float volume, float pitch);
}
