/*
 * Walks with CnmWalkNodeEvaluator and lets each path search visit three times as many nodes.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Ground path navigation using CnmWalkNodeEvaluator and a three times larger node budget.
 */
public class CnmGroundPathNavigation extends GroundPathNavigation {

    public CnmGroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        this.nodeEvaluator = new CnmWalkNodeEvaluator();
        // A budget of 100 nodes becomes 300, so longer detours can still be found.
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes * 3);
    }
}
