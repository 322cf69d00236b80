// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;

/** A kind of entity: its factory, category, size and registry key. */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final Vec3 passengerAttachment;
    private final ResourceKey<EntityType<?>> key;
    private final String descriptionId;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int clientTrackingRange,
            int updateInterval, Vec3 passengerAttachment, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.passengerAttachment = passengerAttachment;
        this.key = key;
        this.descriptionId = key == null ? "entity.unregistered"
                : "entity." + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    /** A new entity of this type in the level (not added to it), or null if the type has no factory. */
    public T create(Level level, EntitySpawnReason reason) {
        // Passengers are not read here. The game's version also builds the entities listed under
        // Passengers and mounts them on this one.
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public int updateInterval() {
        return updateInterval;
    }

    /** First passenger attachment offset, or null (riders then sit on top). */
    public Vec3 getPassengerAttachment() {
        return passengerAttachment;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }

    /** The registry path (e.g. "cat"). */
    public String toShortString() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        if (id == null && key != null) {
            id = key.identifier();
        }
        return id == null ? "unregistered" : id.getPath();
    }

    @Override
    public String toString() {
        return key == null ? "EntityType[unregistered]" : "EntityType[" + key.identifier() + "]";
    }

    /** Builds the entity named by the "id" field and loads it. */
    public static Optional<Entity> create(ValueInput input, Level level, EntitySpawnReason reason) {
        Optional<Identifier> id = input.read("id", Codec.STRING).map(Identifier::tryParse);
        if (id.isEmpty()) {
            return Optional.empty();
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id.get());
        if (type == null) {
            return Optional.empty();
        }
        Entity entity = type.create(level, reason);
        if (entity == null) {
            return Optional.empty();
        }
        entity.load(input);
        return Optional.of(entity);
    }

    /** Builds an entity of the given type, loads it from the tag and passes it through postLoad. */
    public static Entity loadEntityRecursive(EntityType<?> type, CompoundTag tag, Level level, EntitySpawnReason reason,
            Function<Entity, Entity> postLoad) {
        Entity entity = type.create(level, reason);
        if (entity == null) {
            return null;
        }
        entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        return postLoad.apply(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private Vec3 passengerAttachment;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** A type whose entities are not made by the type (players). */
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> passengerAttachments(Vec3... attachments) {
            // Only the first attachment is kept, where the game keeps one point per passenger
            // slot.
            this.passengerAttachment = attachments.length > 0 ? attachments[0] : null;
            return this;
        }

        public Builder<T> passengerAttachments(float... heights) {
            this.passengerAttachment = heights.length > 0 ? new Vec3(0.0, heights[0], 0.0) : null;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, category, width, height, clientTrackingRange, updateInterval,
                    passengerAttachment, key);
        }
    }
}
