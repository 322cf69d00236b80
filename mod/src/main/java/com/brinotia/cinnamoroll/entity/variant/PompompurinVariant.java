/*
 * Describes one Pompompurin variant kept in a data registry: its model and texture, an optional
 * tint colour, its stats and its spawn rules. DIRECT_CODEC reads the whole record from data files.
 * NETWORK_CODEC carries only the model and colour and fills the rest with DEFAULT stats and empty
 * spawn selectors, so client copies never hold real stats or spawn rules. Entities point to a
 * variant through a registry Holder, written by CODEC on disk and by STREAM_CODEC on the wire.
 */
package com.brinotia.cinnamoroll.entity.variant;

import com.brinotia.cinnamoroll.util.CnmCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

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

public record PompompurinVariant(
        ModelAndTexture<PompompurinVariant.ModelType> modelAndTexture,
        Optional<Integer> variantColor,
        PompompurinVariant.EntityStats entityStats,
        SpawnPrioritySelectors spawnConditions
) implements PriorityProvider<SpawnContext, SpawnCondition> {

    /**
     * Colours are stored as #RRGGBB text. Encoding masks off the alpha byte, so 0xFFFF8000 becomes
     * #FF8000, and decoding adds full alpha back, so values round-trip.
     */
    public static final Codec<Integer> COLOR_CODEC = Codec.STRING.xmap(
            PompompurinVariant::parseHexColor,
            color -> String.format("#%06X", color & 0xFFFFFF)
    );

    private static int parseHexColor(String hex) {
        // Only a leading # followed by exactly six characters is accepted. The hex is parsed in
        // base 16, so #FF8000 gives 0xFF8000, and OR-ing it with 0xFF000000 yields the opaque
        // 0xFFFF8000. Non-hex digits make parseInt throw NumberFormatException instead.
        if (hex.startsWith("#") && hex.length() == 7) {
            return 0xFF000000 | Integer.parseInt(hex.substring(1), 16);
        }
        throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: " + hex);
    }

    // Disk format: includes entity_stats (optional, defaults to 30 HP)
    public static final Codec<PompompurinVariant> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(PompompurinVariant::modelAndTexture),
            COLOR_CODEC.optionalFieldOf("variant_color").forGetter(PompompurinVariant::variantColor),
            EntityStats.CODEC.optionalFieldOf("entity_stats", EntityStats.DEFAULT).forGetter(PompompurinVariant::entityStats),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(PompompurinVariant::spawnConditions)
    ).apply(i, PompompurinVariant::new));

    // Network format: only model_and_texture + variant_color
    public static final Codec<PompompurinVariant> NETWORK_CODEC = RecordCodecBuilder.create(i -> i.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(PompompurinVariant::modelAndTexture),
            COLOR_CODEC.optionalFieldOf("variant_color").forGetter(PompompurinVariant::variantColor)
    ).apply(i, (mat, color) -> new PompompurinVariant(mat, color, EntityStats.DEFAULT, SpawnPrioritySelectors.EMPTY)));

    public static final Codec<Holder<PompompurinVariant>> CODEC =
            CnmCodecs.fixed(PompompurinVariants.REGISTRY_KEY);

    /**
     * Sends the variant as a reference into the pompompurin_variant registry rather than as its
     * fields, so both sides need the same registry entries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<PompompurinVariant>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(PompompurinVariants.REGISTRY_KEY);

    /**
     * Delegates to the spawn selectors. A variant decoded by NETWORK_CODEC holds
     * SpawnPrioritySelectors.EMPTY, so it yields that empty set.
     */
    @Override
    public List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> selectors() {
        return spawnConditions.selectors();
    }

    @Override
    public ModelAndTexture<PompompurinVariant.ModelType> modelAndTexture() {
        return modelAndTexture;
    }

    public Optional<Integer> variantColor() {
        return variantColor;
    }

    public PompompurinVariant.EntityStats entityStats() {
        return entityStats;
    }

    public SpawnPrioritySelectors spawnConditions() {
        return spawnConditions;
    }

    /**
     * Only one model type exists. Its serialized name "normal" is what ModelAndTexture's codec
     * reads and writes, and NORMAL is also the default handed to that codec.
     */
    public enum ModelType implements StringRepresentable {
        NORMAL("normal");

        public static final Codec<PompompurinVariant.ModelType> CODEC =
                StringRepresentable.fromEnum(PompompurinVariant.ModelType::values);
        private final String name;

        ModelType(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public record EntityStats(float maxHealth) {

        /**
         * Used when entity_stats is missing from a variant file and for every network-decoded
         * variant, giving 30 health.
         */
        public static final EntityStats DEFAULT = new EntityStats(30.0f);

        /**
         * max_health is the only field, and it is required inside entity_stats.
         */
        public static final Codec<PompompurinVariant.EntityStats> CODEC =
                RecordCodecBuilder.create(i -> i.group(
                        Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth)
                ).apply(i, EntityStats::new));
    }
}
