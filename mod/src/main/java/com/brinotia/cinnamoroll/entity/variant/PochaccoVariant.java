/*
 * Defines the data for one Pochacco variant: its model and texture, an optional tint color, base
 * stats and the spawn conditions that pick it. Unlike Keroppi, it has no separate variant texture.
 * DIRECT_CODEC reads all four fields from datapack files. NETWORK_CODEC sends only the model,
 * texture and color, rebuilding the rest from defaults. Entities hold a variant as a registry
 * holder, written by CODEC, or by STREAM_CODEC for synched data.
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

/** 【小狗 / 帕恰可】变种数据类 */
public record PochaccoVariant(
        ModelAndTexture<ModelType> modelAndTexture,
        Optional<Integer> variantColor,
        EntityStats entityStats,
        SpawnPrioritySelectors spawnConditions
) implements PriorityProvider<SpawnContext, SpawnCondition> {

    public record EntityStats(
            float maxHealth
    ) {
        /**
         * Used when a variant file omits entity_stats, giving 30 max health. An entity_stats
         * object that is present must still name max_health.
         */
        public static final EntityStats DEFAULT = new EntityStats(30.0f);
        public static final Codec<EntityStats> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth)
        ).apply(i, EntityStats::new));
    }

    /* ── Color codec ───────────────────────────────────────────── */
    public static final Codec<Integer> COLOR_CODEC = Codec.STRING.xmap(
            PochaccoVariant::parseHexColor,
            c -> String.format("#%06X", c & 0xFFFFFF)
    );

    /**
     * Requires exactly # plus six hex digits, so "#00AAFF" parses to 0x00AAFF and gains alpha to
     * become 0xFF00AAFF. Encoding masks with 0xFFFFFF, so alpha is never written and is always
     * restored as 0xFF on read.
     */
    private static int parseHexColor(String s) {
        if (s.startsWith("#") && s.length() == 7) {
            return 0xFF000000 | Integer.parseInt(s.substring(1), 16);
        }
        throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: " + s);
    }

    /* ── DIRECT_CODEC ──────────────────────────────────────────── */
    public static final Codec<PochaccoVariant> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(PochaccoVariant::modelAndTexture),
            COLOR_CODEC.optionalFieldOf("variant_color").forGetter(PochaccoVariant::variantColor),
            EntityStats.CODEC.optionalFieldOf("entity_stats", EntityStats.DEFAULT).forGetter(PochaccoVariant::entityStats),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(PochaccoVariant::spawnConditions)
    ).apply(i, PochaccoVariant::new));

    /* ── NETWORK_CODEC ─────────────────────────────────────────── */
    public static final Codec<PochaccoVariant> NETWORK_CODEC = RecordCodecBuilder.create(i -> i.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(PochaccoVariant::modelAndTexture),
            COLOR_CODEC.optionalFieldOf("variant_color").forGetter(PochaccoVariant::variantColor)
    ).apply(i, (mat, color) -> new PochaccoVariant(mat, color, EntityStats.DEFAULT, SpawnPrioritySelectors.EMPTY)));

    /* ── Holder codecs ──────────────────────────────────────────── */
    public static final Codec<Holder<PochaccoVariant>> CODEC = CnmCodecs.fixed(PochaccoVariants.REGISTRY_KEY);
    /**
     * Encodes the holder as a reference into the pochacco_variant registry, so it resolves only
     * entries both sides share. CnmModDataSerializers builds POCHACCO_VARIANT from it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<PochaccoVariant>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(PochaccoVariants.REGISTRY_KEY);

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
        // Delegates to the stored selectors, which are empty for instances built by NETWORK_CODEC.
        return this.spawnConditions.selectors();
    }
}
