/*
 * Describes one datapack-defined variant: model and textures, optional tint colour, eye textures,
 * the two projectile behaviours it fires, health and flight speed, combat tuning, eye glow mode
 * and spawn conditions. DIRECT_CODEC reads full entries from data, while NETWORK_CODEC sends them
 * to clients without spawn conditions. CODEC and STREAM_CODEC refer to a registered variant
 * through a Holder. As a PriorityProvider it exposes its spawn conditions as selectors, used when
 * picking a variant from a SpawnContext.
 */
package com.brinotia.cinnamoroll.entity.variant;

import com.brinotia.cinnamoroll.entity.projectile.ModProjectile;
import com.brinotia.cinnamoroll.registry.CnmProjectiles;
import com.brinotia.cinnamoroll.util.CnmCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.ClientAsset.ResourceTexture;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

public record CinnamorollVariant(ModelAndTexture<CinnamorollVariant.ModelType> modelAndTexture,
                                 Optional<ResourceTexture> variantTexture,
                                 Optional<Integer> variantColor,
                                 Optional<ResourceTexture> normalEyesTexture,
                                 Optional<ResourceTexture> angryEyesTexture,
                                 Holder<Supplier<ModProjectile>> normalProjectile,
                                 Holder<Supplier<ModProjectile>> specialProjectile,
                                 CinnamorollVariant.EntityStats entityStats,
                                 CinnamorollVariant.CombatStats combatStats,
                                 CinnamorollVariant.EyesGlowMode eyesGlowMode,
                                 SpawnPrioritySelectors spawnConditions) implements PriorityProvider<SpawnContext, SpawnCondition> {
    /**
     * Maps between "#RRGGBB" strings and ARGB ints. Decoding forces alpha to FF, so "#FFC0CB"
     * becomes 0xFFFFC0CB. Encoding drops the alpha byte and prints six uppercase hex digits,
     * giving "#FFC0CB" back. It is declared before the record codecs because they read it during
     * static initialisation.
     */
    public static final Codec<Integer> COLOR_CODEC = Codec.STRING.xmap(
            CinnamorollVariant::parseHexColor,
            color -> String.format("#%06X", color & 0xFFFFFF)
    );

    /**
     * Full codec for datapack files; field order must match the canonical constructor so
     * CinnamorollVariant::new applies directly. The asset id, colour and eye textures may be
     * omitted and become empty Optionals. Both projectiles, entity_stats, combat_stats and
     * spawn_conditions are required, and eyes_glow_mode defaults to NIGHT_ONLY.
     */
    public static final Codec<CinnamorollVariant> DIRECT_CODEC = RecordCodecBuilder.create((instance) -> instance.group(
                    ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(CinnamorollVariant::modelAndTexture),
                    ResourceTexture.CODEC.optionalFieldOf("variant_asset_id").forGetter(CinnamorollVariant::variantTexture),
                    COLOR_CODEC.optionalFieldOf("variant_color").forGetter(CinnamorollVariant::variantColor),
                    ResourceTexture.CODEC.optionalFieldOf("normal_eyes_asset_id").forGetter(CinnamorollVariant::normalEyesTexture),
                    ResourceTexture.CODEC.optionalFieldOf("angry_eyes_asset_id").forGetter(CinnamorollVariant::angryEyesTexture),
                    CnmCodecs.fixed(CnmProjectiles.PROJECTILE_TYPE).fieldOf("normal_projectile").forGetter(CinnamorollVariant::normalProjectile),
                    CnmCodecs.fixed(CnmProjectiles.PROJECTILE_TYPE).fieldOf("special_projectile").forGetter(CinnamorollVariant::specialProjectile),
                    EntityStats.CODEC.fieldOf("entity_stats").forGetter(CinnamorollVariant::entityStats),
                    CombatStats.CODEC.fieldOf("combat_stats").forGetter(CinnamorollVariant::combatStats),
                    EyesGlowMode.CODEC.optionalFieldOf("eyes_glow_mode", EyesGlowMode.NIGHT_ONLY).forGetter(CinnamorollVariant::eyesGlowMode),
                    SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(CinnamorollVariant::spawnConditions))
            .apply(instance, CinnamorollVariant::new)
    );
    /**
     * Same fields as DIRECT_CODEC except spawn_conditions, which is neither written nor read;
     * decoded variants get SpawnPrioritySelectors.EMPTY. A field added to DIRECT_CODEC has to be
     * added here and to this lambda as well, or the two sides disagree.
     */
    public static final Codec<CinnamorollVariant> NETWORK_CODEC = RecordCodecBuilder.create((instance) -> instance.group(
                    ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(CinnamorollVariant::modelAndTexture),
                    ResourceTexture.CODEC.optionalFieldOf("variant_asset_id").forGetter(CinnamorollVariant::variantTexture),
                    COLOR_CODEC.optionalFieldOf("variant_color").forGetter(CinnamorollVariant::variantColor),
                    ResourceTexture.CODEC.optionalFieldOf("normal_eyes_asset_id").forGetter(CinnamorollVariant::normalEyesTexture),
                    ResourceTexture.CODEC.optionalFieldOf("angry_eyes_asset_id").forGetter(CinnamorollVariant::angryEyesTexture),
                    CnmCodecs.fixed(CnmProjectiles.PROJECTILE_TYPE).fieldOf("normal_projectile").forGetter(CinnamorollVariant::normalProjectile),
                    CnmCodecs.fixed(CnmProjectiles.PROJECTILE_TYPE).fieldOf("special_projectile").forGetter(CinnamorollVariant::specialProjectile),
                    EntityStats.CODEC.fieldOf("entity_stats").forGetter(CinnamorollVariant::entityStats),
                    CombatStats.CODEC.fieldOf("combat_stats").forGetter(CinnamorollVariant::combatStats),
                    EyesGlowMode.CODEC.optionalFieldOf("eyes_glow_mode", EyesGlowMode.NIGHT_ONLY).forGetter(CinnamorollVariant::eyesGlowMode))
            .apply(instance, (modelAndTexture, variantTexture, variantColor, normalEyes, angryEyes, np, sp, es, cs, glow) ->
                    new CinnamorollVariant(modelAndTexture, variantTexture, variantColor, normalEyes, angryEyes, np, sp, es, cs, glow, SpawnPrioritySelectors.EMPTY))
    );
    public static final Codec<Holder<CinnamorollVariant>> CODEC = CnmCodecs.fixed(CinnamorollVariants.REGISTRY_KEY);
    /**
     * Sends a variant holder as its id in the synced registry, so client and server must hold the
     * same entries; CnmModDataSerializers wraps this for entity data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<CinnamorollVariant>> STREAM_CODEC = ByteBufCodecs.holderRegistry(CinnamorollVariants.REGISTRY_KEY);

    /**
     * Builds a variant in code with no tint colour, no spawn conditions, 50 max health and 0.08
     * fly speed. Its combat stats are attack interval 30, one normal and five special projectiles,
     * speed 1.2, special inaccuracy multiplier 1.5, special attack threshold 4, auto heal interval
     * 40 and ratio 0.01.
     */
    public CinnamorollVariant(ModelAndTexture<ModelType> modelAndTexture,
                              Optional<ResourceTexture> variantTexture,
                              Optional<ResourceTexture> normalEyesTexture,
                              Optional<ResourceTexture> angryEyesTexture,
                              Holder<Supplier<ModProjectile>> normalProjectile,
                              Holder<Supplier<ModProjectile>> specialProjectile,
                              EyesGlowMode eyesGlowMode) {
        this(modelAndTexture, variantTexture, Optional.empty(), normalEyesTexture, angryEyesTexture, normalProjectile, specialProjectile,
                new EntityStats(50.0F, 0.08F), new CombatStats(30, 1, 5, 1.2F, 1.5F, 4, 40, 0.01F),
                eyesGlowMode, SpawnPrioritySelectors.EMPTY);
    }

    /**
     * Accepts only '#' followed by exactly six characters, parsed as base 16 in either letter
     * case. Any other shape throws IllegalArgumentException, and non-hex digits make parseInt
     * throw NumberFormatException.
     */
    private static int parseHexColor(String value) {
        if (!value.startsWith("#") || value.length() != 7) {
            throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: " + value);
        }
        return 0xFF000000 | Integer.parseInt(value.substring(1), 16);
    }

    /**
     * The only model type, and also the fallback ModelAndTexture uses when data names no model.
     */
    public enum ModelType implements StringRepresentable {
        NORMAL("normal");

        public static final Codec<ModelType> CODEC = StringRepresentable.fromEnum(ModelType::values);
        private final String name;

        ModelType(final String name) {
            this.name = name;
        }

        public String getSerializedName() {
            return this.name;
        }
    }

    @Override
    public List<Selector<SpawnContext, SpawnCondition>> selectors() {
        return this.spawnConditions.selectors();
    }

    public enum EyesGlowMode implements StringRepresentable {
        NIGHT_ONLY("night_only"),
        ALWAYS("always");

        public static final Codec<EyesGlowMode> CODEC = StringRepresentable.fromEnum(EyesGlowMode::values);
        private final String name;

        EyesGlowMode(final String name) {
            this.name = name;
        }

        public String getSerializedName() {
            return this.name;
        }
    }

    /**
     * Both fields are required in data; no range is enforced, so zero or negative values pass
     * decoding.
     */
    public record EntityStats(float maxHealth, float flySpeed) {
        public static final Codec<EntityStats> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth),
                Codec.FLOAT.fieldOf("fly_speed").forGetter(EntityStats::flySpeed)
        ).apply(inst, EntityStats::new));
    }

    public record CombatStats(
            int attackInterval,
            int normalProjectileCount,
            int specialProjectileCount,
            float projectileSpeed,
            float specialInaccuracyMultiplier,
            int specialAttackThreshold,
            int autoHealInterval,
            float autoHealRatio
    ) {
        /**
         * Six fields are required, while auto_heal_interval and auto_heal_ratio fall back to 40
         * and 0.01, matching the shorter constructor. No ranges are checked, so zero or negative
         * counts and intervals are accepted as given.
         */
        public static final Codec<CombatStats> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.INT.fieldOf("attack_interval").forGetter(CombatStats::attackInterval),
                Codec.INT.fieldOf("normal_projectile_count").forGetter(CombatStats::normalProjectileCount),
                Codec.INT.fieldOf("special_projectile_count").forGetter(CombatStats::specialProjectileCount),
                Codec.FLOAT.fieldOf("projectile_speed").forGetter(CombatStats::projectileSpeed),
                Codec.FLOAT.fieldOf("special_inaccuracy_multiplier").forGetter(CombatStats::specialInaccuracyMultiplier),
                Codec.INT.fieldOf("special_attack_threshold").forGetter(CombatStats::specialAttackThreshold),
                Codec.INT.optionalFieldOf("auto_heal_interval", 40).forGetter(CombatStats::autoHealInterval),
                Codec.FLOAT.optionalFieldOf("auto_heal_ratio", 0.01F).forGetter(CombatStats::autoHealRatio)
        ).apply(inst, CombatStats::new));
    }
}
