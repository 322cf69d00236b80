package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Flying path navigation that uses CnmFlyNodeEvaluator to avoid glass
 * when the entity asks for it.
 */
public class CnmFlyingPathNavigation extends FlyingPathNavigation {

    public CnmFlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // Called from the superclass constructor, so it must not depend on fields of this class.
        // The evaluator is assigned before the PathFinder uses it.
        this.nodeEvaluator = new CnmFlyNodeEvaluator();
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }
}
