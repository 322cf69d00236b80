/*
 * Gives implementers one accessor returning their ranged combat component.
 */
package com.brinotia.cinnamoroll.entity.ai;

public interface CombatHost {
    RangedCombatComponent getCombat();
}
