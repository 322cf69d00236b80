/*
 * Registers one simple particle type, greenwood_roar_boom, in a deferred register that register
 * attaches to the given event bus.
 */
package com.brinotia.cinnamoroll.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmParticles {
  public static final DeferredRegister<ParticleType<?>> PARTICLES =
      DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "cinnamoroll_friends");

  /**
   * The true argument is SimpleParticleType's override-limiter flag, which lets this particle skip
   * the usual client-side spawn limiting.
   */
  public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GREENWOOD_ROAR_BOOM =
      PARTICLES.register("greenwood_roar_boom", () -> new SimpleParticleType(true));

  public static void register(IEventBus bus) {
    PARTICLES.register(bus);
  }
}
