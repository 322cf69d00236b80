/*
 * Marks blocks in the IMPERMEABLE tag, such as glass, as blocked for flying paths, but only for
 * character mobs that ask to avoid glass. Every other block and mob falls through to the normal
 * flying rules.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.FlyNodeEvaluator;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;

/**
 * Custom flying node evaluator that avoids pathing through impermeable blocks
 * (glass) when the entity asks to avoid glass in pathfinding.
 */
public class CnmFlyNodeEvaluator extends FlyNodeEvaluator {

    @Override
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        // Mobs that are not characters, or that don't ask, skip the check.
        if (mob instanceof CnmCharacterEntity cnm && cnm.cnm$avoidGlassInPathfinding()) {
            BlockState state = context.getBlockState(new BlockPos(x, y, z));
            if (state.is(BlockTags.IMPERMEABLE)) {
                // BLOCKED makes the pathfinder route around the block.
                return PathType.BLOCKED;
            }
        }
        return super.getPathTypeOfMob(context, x, y, z, mob);
    }
}
