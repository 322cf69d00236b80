package com.brinotia.cinnamoroll.entity.ai;

import java.util.function.Supplier;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

/**
 * WaterAvoidingRandomStrollGoal with random takeoff on start.
 * When the stroll starts near the ground, there's a chance to take off.
 * Uses a supplier for flight controller to support mobs without it.
 */
public class TakeOffStrollGoal extends WaterAvoidingRandomStrollGoal {

    private final Supplier<GroundFlightController> flightSupplier;
    private static final float TAKEOFF_CHANCE = 0.7f;

    public TakeOffStrollGoal(PathfinderMob mob, Supplier<GroundFlightController> flightSupplier, double speed) {
        super(mob, speed);
        this.flightSupplier = flightSupplier;
    }

    @Override
    public void start() {
        super.start();
        
        // The supplier may return null, and then the goal is a plain stroll.
        GroundFlightController flight = flightSupplier.get();
        if (flight == null) {
            return;
        }
        
        // Randomly take off when close to the ground
        if (mob.getRandom().nextFloat() < TAKEOFF_CHANCE && flight.getGroundDistance() <= 1.2) {
            // 70% chance, and only within 1.2 of the ground. The random roll is made first either
            // way.
            flight.takeOff();
        }
    }
}
