// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Keeps the particle provider registered for each particle type. */
public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();

    /** The stand-in sprite set names frame i of an 8-frame set "particle/frame_i", picked by age. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        SpriteSet sprites = (age, lifetime) -> Identifier.withDefaultNamespace(
                "particle/frame_" + Math.min(7, age * 8 / Math.max(1, lifetime)));
        providers.put(type, registration.create(sprites));
    }

    /** Stand-in: spawns one particle of this type through its registered provider (null if none). */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> @Nullable Particle createParticle(ParticleType<T> type, T options, ClientLevel level,
                                                                         double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(type);
        return provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd, RandomSource.create());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
