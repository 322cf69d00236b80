/*
 * Sends town residents to the nearest magic well POI within 64 blocks during the afternoon (day
 * time 6000 to 12000). Each resident must be within twice its town radius of the town center. When
 * a mob comes within 3 blocks of the well, it stands there for 100 to 200 ticks. During that time
 * tick stops navigation every tick. The time and distance limits are checked only in canUse, so a
 * running goal can outlast the window. The well's position is refreshed every 40 ticks while
 * walking.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.registry.CnmPoiTypes;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;

/**
 * Town residents gather around the nearest magic well POI in the afternoon,
 * then stand still ("gossip") there for a while.
 */
public class CnmMingleGoal extends Goal {

    private static final int SEARCH_RADIUS = 64;
    private static final int WINDOW_START = 6000;
    private static final int WINDOW_END = 12000;
    private static final int RECHECK_INTERVAL = 40;

    private final Mob mob;
    /**
     * Position of the well being walked to; null ends the goal.
     */
    private BlockPos bellPos;
    private int recheckTick;
    private int standTicks;
    private final Random random = new Random();

    public CnmMingleGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(mob instanceof CnmCharacterEntity cnm)) return false;
        if (!cnm.cnm$isTownResident()) return false;

        // Takes the clock modulo one day, so 30000 becomes 6000 and falls in the window.
        long timeOfDay = mob.level().getOverworldClockTime() % 24000;
        if (timeOfDay < WINDOW_START || timeOfDay > WINDOW_END) return false;

        BlockPos center = cnm.cnm$getTownCenter();
        if (center != null) {
            int radius = cnm.cnm$getTownRadius();
            // radius * radius * 4 is the square of twice the radius, done in long. A radius of 32
            // gives 4096, which allows 64 blocks.
            if (mob.blockPosition().distSqr(center) > (long) radius * radius * 4) return false;
        }

        return findBell();
    }

    @Override
    public boolean canContinueToUse() {
        if (bellPos == null) return false;
        // The standing phase keeps the goal alive even though navigation is done.
        if (standTicks > 0) return true;
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        standTicks = 0;
        if (bellPos != null) {
            mob.getNavigation().moveTo(bellPos.getX() + 0.5, bellPos.getY(), bellPos.getZ() + 0.5, 1.0);
        }
    }

    @Override
    public void tick() {
        // While standing, the recheck is skipped and the mob is held in place.
        if (standTicks > 0) {
            standTicks--;
            mob.getNavigation().stop();
            return;
        }

        recheckTick++;
        if (recheckTick >= RECHECK_INTERVAL) {
            recheckTick = 0;
            // If the well is gone, bellPos becomes null and the goal ends on the next check.
            findBell(); // keep position fresh
        }

        if (bellPos != null && mob.distanceToSqr(bellPos.getX() + 0.5, bellPos.getY(), bellPos.getZ() + 0.5) <= 3.0 * 3.0) {
            // nextInt(101) gives 0 to 100, so standing lasts 100 to 200 ticks.
            standTicks = 100 + random.nextInt(101); // 100~200 ticks gossip
            mob.getNavigation().stop();
        }
    }

    @Override
    public void stop() {
        bellPos = null;
        standTicks = 0;
        mob.getNavigation().stop();
    }

    private boolean findBell() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return false;
        var poiManager = serverLevel.getPoiManager();
        var found = poiManager.findClosest(
                holder -> CnmPoiTypes.isMagicWell(holder),
                mob.blockPosition(), SEARCH_RADIUS, PoiManager.Occupancy.ANY);
        // Occupancy ANY counts a well however many others use it.
        bellPos = found.orElse(null);
        return bellPos != null;
    }
}
