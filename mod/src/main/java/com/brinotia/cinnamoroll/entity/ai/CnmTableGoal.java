/*
 * Walks a town resident to a town table during two daily time windows and keeps it standing there,
 * handling paths that stall. canUse checks residency, sleep, a give-up cooldown, the time window
 * and distance from the town center. It then calls findTable, which keeps the mob's bound table if
 * that block is still a town table and otherwise binds the closest town-table POI within 64
 * blocks. tick either counts down a 100–200-tick stand, starts a stand on arrival, or rechecks the
 * table every 40 ticks. It also counts stalled ticks, repathing every 20, trying a teleport at 60
 * and giving up at 200. Giving up blocks restarts for 400 game ticks.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.registry.CnmPoiTypes;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.block.state.BlockState;

public class CnmTableGoal extends Goal {

    private static final int SEARCH_RADIUS = 64;
    /**
     * Times of day, in ticks within the 24000-tick day. Both windows include their end points.
     */
    private static final int MORNING_START = 1000;
    private static final int MORNING_END = 5000;
    private static final int AFTERNOON_START = 13000;
    private static final int AFTERNOON_END = 15000;

    private static final int RECHECK_INTERVAL = 40;
    /**
     * Squared distance, so arrival means within 2 blocks of the table's top-center point.
     */
    private static final double ARRIVE_DIST_SQ = 4.0;

    private final CnmCharacterEntity mob;
    private BlockPos tablePos;
    private int recheckTick;
    private int standTicks;

    private int stuckTicks;
    private static final int REPATH_INTERVAL = 20;
    private static final int STUCK_TELEPORT_DELAY = 60;
    private static final int GIVE_UP_TICKS = 200;

    private static final int GIVE_UP_COOLDOWN = 400;
    private long nextStartTick;

    private final Random random = new Random();

    public CnmTableGoal(CnmCharacterEntity mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean isInWindow() {
        // Taking the time modulo 24000 turns the running clock into the time of day, so the
        // windows repeat every day.
        long timeOfDay = mob.level().getOverworldClockTime() % 24000L;
        return (timeOfDay >= MORNING_START && timeOfDay <= MORNING_END)
                || (timeOfDay >= AFTERNOON_START && timeOfDay <= AFTERNOON_END);
    }

    @Override
    public boolean canUse() {
        if (!mob.cnm$isTownResident()) return false;
        if (mob.isSleeping()) return false;

        if (mob.level().getGameTime() < nextStartTick) return false;

        if (!isInWindow()) return false;

        BlockPos center = mob.cnm$getTownCenter();
        // With no town center, the distance limit is skipped.
        if (center != null) {
            int r = mob.cnm$getTownRadius();
            // Compares squared distances against (2r)², allowing twice the town radius. For
            // example, r=16 allows 32 blocks, which is 1024 squared. The long cast keeps r*r*4
            // from overflowing int.
            if (mob.blockPosition().distSqr(center) > (long) r * r * 4L) return false;
        }

        return findTable();
    }

    @Override
    public boolean canContinueToUse() {
        if (!isInWindow()) return false;
        if (tablePos == null) return false;
        // While standing, the goal continues whatever stuckTicks holds.
        if (standTicks > 0) return true;
        return stuckTicks < GIVE_UP_TICKS;
    }

    @Override
    public void start() {
        standTicks = 0;
        recheckTick = 0;
        stuckTicks = 0;
        pathToTable();
    }

    @Override
    public void tick() {
        // Navigation is stopped on every standing tick so nothing moves the mob off the table.
        if (standTicks > 0) {
            standTicks--;
            mob.getNavigation().stop();
            return;
        }

        if (tablePos == null) return;

        // After a stand ends, a mob still near the table enters this branch again on the next
        // tick. It therefore keeps standing until the window closes or it is moved away.
        if (hasArrived()) {
            // The result falls between 100 and 200 ticks inclusive.
            standTicks = 100 + random.nextInt(101);
            stuckTicks = 0;
            mob.getNavigation().stop();
            return;
        }

        recheckTick++;
        // Every 40 ticks the table is re-resolved, which picks up a bound table that is no longer
        // a town table.
        if (recheckTick >= RECHECK_INTERVAL) {
            recheckTick = 0;
            BlockPos prev = tablePos;
            if (!findTable()) {
                giveUpTable();
                return;
            }
            // A different table resets the stall counter and sends the mob toward the new one.
            if (!prev.equals(tablePos)) {
                stuckTicks = 0;
                pathToTable();
                return;
            }
        }

        // A tick counts as stalled when navigation is done and horizontal speed squared is below
        // 1e-3. Any movement resets the count in the else branch.
        if (mob.getNavigation().isDone()
                && !(mob.getDeltaMovement().horizontalDistanceSqr() >= 1.0e-3)) {
            stuckTicks++;
            if (stuckTicks >= GIVE_UP_TICKS) {
                giveUpTable();
                return;
            }
            // The teleport is attempted only on the tick the count equals 60. If teleportNear
            // returns true, navigation is stopped.
            if (stuckTicks == STUCK_TELEPORT_DELAY
                    && CnmStuckEscape.teleportNear(mob, tablePos)) {
                mob.getNavigation().stop();
                return;
            }
            // Repaths at 20, 40, 60 (when the teleport did not succeed) and so on, up to 180. At
            // 200 the goal gives up.
            if (stuckTicks % REPATH_INTERVAL == 0) pathToTable();
        } else {
            stuckTicks = 0;
        }
    }

    @Override
    public void stop() {
        tablePos = null;
        standTicks = 0;
        stuckTicks = 0;
        mob.getNavigation().stop();
    }

    private boolean hasArrived() {
        return mob.distanceToSqr(tablePos.getX() + 0.5, tablePos.getY(), tablePos.getZ() + 0.5)
                <= ARRIVE_DIST_SQ;
    }

    private void pathToTable() {
        if (tablePos != null) {
            mob.getNavigation().moveTo(tablePos.getX() + 0.5, tablePos.getY(), tablePos.getZ() + 0.5, 1.0);
        }
    }

    private void giveUpTable() {
        tablePos = null;
        stuckTicks = 0;
        // canUse rejects starts until game time reaches this tick.
        nextStartTick = mob.level().getGameTime() + GIVE_UP_COOLDOWN;
        mob.getNavigation().stop();
    }

    /**
     * Runs only on a server level and returns false elsewhere. On success, tablePos is set and the
     * mob's binding points at the same table.
     */
    private boolean findTable() {
        if (mob.level() instanceof ServerLevel serverLevel) {
            BlockPos bound = mob.cnm$getTablePos();
            if (bound != null) {
                BlockState state = mob.level().getBlockState(bound);
                if (state.is(CnmModBlocks.TOWN_TABLE.get())) {
                    tablePos = bound;
                    return true;
                }
                // A stale binding, where the block is no longer a town table, is cleared before
                // searching.
                mob.cnm$setTablePos(null);
            }
            // No fixed table available — fall back to any town table in range.
            Optional<BlockPos> found = serverLevel.getPoiManager()
                    .findClosest(CnmPoiTypes::isTownTable, mob.blockPosition(),
                            SEARCH_RADIUS, PoiManager.Occupancy.ANY);
            if (found.isPresent()) {
                tablePos = found.get();
                // Binding the found table lets later calls reuse it without another POI search.
                mob.cnm$setTablePos(tablePos);
                return true;
            }
            tablePos = null;
            return false;
        }
        return false;
    }
}
