/*
 * Path evaluation for walking mobs: character mobs that opt in treat blocks in the impermeable tag
 * as blocked, so their routes go around them. Every other mob, and every other block, gets the
 * default walk path type.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class CnmWalkNodeEvaluator extends WalkNodeEvaluator {

    @Override
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        // Only characters that opt in see blocks in the impermeable tag as blocked; all other mobs
        // keep default path types.
        if (mob instanceof CnmCharacterEntity c && c.cnm$avoidGlassInPathfinding()) {
            BlockState state = context.getBlockState(new BlockPos(x, y, z));
            if (state.is(BlockTags.IMPERMEABLE)) {
                // Returning here skips the default logic, so an impermeable block stays blocked
                // even where the parent would rate it walkable.
                return PathType.BLOCKED;
            }
        }
        return super.getPathTypeOfMob(context, x, y, z, mob);
    }
}
