/*
 * Defines the data for one Keroppi variant: its look, an optional texture and tint color, base
 * stats and the spawn conditions used to pick it. DIRECT_CODEC reads the full record from datapack
 * files. NETWORK_CODEC carries only the appearance fields and fills stats and spawn conditions
 * with defaults on the receiving side. Entities refer to a variant through a registry holder,
 * encoded by CODEC, or by STREAM_CODEC for synched data and packets. Spawn selection reads the
 * record's selectors, which come straight from spawnConditions.
 */
package com.brinotia.cinnamoroll.entity.variant;

import com.brinotia.cinnamoroll.util.CnmCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.ClientAsset;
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

/**
 * 【青蛙】变种数据类
 * <p>
 * 使用 PriorityProvider&lt;SpawnContext, SpawnCondition&gt; 按生成条件选择变种。
 */
public record KeroppiVariant(
        ModelAndTexture<ModelType> modelAndTexture,
        Optional<ClientAsset.ResourceTexture> variantTexture,
        Optional<Integer> variantColor,
        EntityStats entityStats,
        SpawnPrioritySelectors spawnConditions
) implements PriorityProvider<SpawnContext, SpawnCondition> {

    /**
     * Holds a variant's base attributes. When entity_stats is absent the variant uses DEFAULT, but
     * an entity_stats object that is present must include max_health.
     */
    public record EntityStats(
            float maxHealth
    ) {
        public static final EntityStats DEFAULT = new EntityStats(20.0f);
        public static final Codec<EntityStats> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth)
        ).apply(i, EntityStats::new));
    }

    /* ── Color codec ───────────────────────────────────────────── */
    public static final Codec<Integer> COLOR_CODEC = Codec.STRING.xmap(
            KeroppiVariant::parseHexColor,
            c -> String.format("#%06X", c & 0xFFFFFF)
    );

    /**
     * Accepts only # followed by six hex digits and forces full alpha, so "#FF8800" becomes
     * 0xFFFF8800. The encoder masks the alpha off again and yields "#FF8800". Other lengths throw
     * IllegalArgumentException, and non-hex digits throw NumberFormatException from parseInt.
     */
    private static int parseHexColor(String s) {
        if (s.startsWith("#") && s.length() == 7) {
            return 0xFF000000 | Integer.parseInt(s.substring(1), 16);
        }
        throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: " + s);
    }

    /* ── DIRECT_CODEC ──────────────────────────────────────────── */
    public static final Codec<KeroppiVariant> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(KeroppiVariant::modelAndTexture),
            ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id").forGetter(KeroppiVariant::variantTexture),
            COLOR_CODEC.optionalFieldOf("variant_color").forGetter(KeroppiVariant::variantColor),
            EntityStats.CODEC.optionalFieldOf("entity_stats", EntityStats.DEFAULT).forGetter(KeroppiVariant::entityStats),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(KeroppiVariant::spawnConditions)
    ).apply(i, KeroppiVariant::new));

    /* ── NETWORK_CODEC ─────────────────────────────────────────── */
    public static final Codec<KeroppiVariant> NETWORK_CODEC = RecordCodecBuilder.create(i -> i.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(KeroppiVariant::modelAndTexture),
            ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id").forGetter(KeroppiVariant::variantTexture),
            COLOR_CODEC.optionalFieldOf("variant_color").forGetter(KeroppiVariant::variantColor)
    ).apply(i, (mat, texture, color) -> new KeroppiVariant(mat, texture, color, EntityStats.DEFAULT, SpawnPrioritySelectors.EMPTY)));

    /* ── Holder codecs ──────────────────────────────────────────── */
    public static final Codec<Holder<KeroppiVariant>> CODEC = CnmCodecs.fixed(KeroppiVariants.REGISTRY_KEY);
    /**
     * Writes the holder as a reference into the keroppi_variant registry, so both sides need the
     * same registry contents. CnmModDataSerializers wraps this codec for entity data sync.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<KeroppiVariant>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(KeroppiVariants.REGISTRY_KEY);

    /**
     * NORMAL is the only model type. It is serialized as "normal" and is the default passed to
     * ModelAndTexture.codec.
     */
    public enum ModelType implements StringRepresentable {
        NORMAL("normal");
        private final String name;
        ModelType(String name) { this.name = name; }
        @Override public String getSerializedName() { return name; }
        public static final Codec<ModelType> CODEC = StringRepresentable.fromEnum(ModelType::values);
    }

    @Override
    public List<Selector<SpawnContext, SpawnCondition>> selectors() {
        // Variants decoded by NETWORK_CODEC hold SpawnPrioritySelectors.EMPTY, so their selectors
        // come from the empty set.
        return this.spawnConditions.selectors();
    }
}
