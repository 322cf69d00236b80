/*
 * Defines a data-driven Melody variant: a model and texture, one optional tint texture and color,
 * an eyes flag, entity stats and spawn conditions, with codecs for data files, network sync and
 * registry holders. DIRECT_CODEC reads every field, falls back to EntityStats.DEFAULT when
 * entity_stats is absent, and fails without spawn_conditions. NETWORK_CODEC sends only the visual
 * fields, so the copies it decodes always carry health 20 and SpawnPrioritySelectors.EMPTY. The
 * record answers spawn-priority queries through the selectors of its spawn conditions.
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
 * Melody 品种定义
 * - 单层纹理（variant_asset_id）
 * - 可选 RGB 染色层（variant_color）
 * - 可选 eyes_layer
 * - 含生成优先级、实体属性
 */
public record MelodyVariant(
    ModelAndTexture<MelodyVariant.ModelType> modelAndTexture,
    Optional<ClientAsset.ResourceTexture> variantTexture,
    Optional<Integer> variantColor,
    boolean hasEyesLayer,
    MelodyVariant.EntityStats entityStats,
    SpawnPrioritySelectors spawnConditions
) implements PriorityProvider<SpawnContext, SpawnCondition> {

    /* ===== 颜色解析 ===== */
    public static final Codec<Integer> COLOR_CODEC = Codec.STRING
            .xmap(MelodyVariant::parseHexColor,
                    c -> String.format("#%06X", c & 0xFFFFFF));

    /**
     * Turns "#FFD700" into 0xFF000000 | 0xFFD700 = 0xFFFFD700, so the alpha byte is always FF.
     * COLOR_CODEC masks alpha off again when it writes the value back.
     */
    private static int parseHexColor(String s) {
        if (s.startsWith("#") && s.length() == 7) {
            return 0xFF000000 | Integer.parseInt(s.substring(1), 16);
        }
        // Any string that is not a # plus six characters ends here, and non-hex digits make
        // parseInt throw first. The exception leaves xmap uncaught, so it is never reported as a
        // failed result.
        throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: " + s);
    }

    /* ===== 直接编解码 ===== */
    public static final Codec<MelodyVariant> DIRECT_CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    /* 模型 + 主纹理 */
                    ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL)
                            .forGetter(MelodyVariant::modelAndTexture),

                    ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id")
                            .forGetter(MelodyVariant::variantTexture),

                    COLOR_CODEC.optionalFieldOf("variant_color")
                            .forGetter(MelodyVariant::variantColor),

                    /* eyes 层开关 */
                    Codec.BOOL.optionalFieldOf("has_eyes_layer", false)
                            .forGetter(MelodyVariant::hasEyesLayer),

                    /* 实体属性 & 生成条件 */
                    EntityStats.CODEC.optionalFieldOf("entity_stats", EntityStats.DEFAULT)
                            .forGetter(MelodyVariant::entityStats),
                    SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions")
                            .forGetter(MelodyVariant::spawnConditions)
            ).apply(i, MelodyVariant::new));

    /* ===== 网络精简编解码 ===== */
    public static final Codec<MelodyVariant> NETWORK_CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL)
                            .forGetter(MelodyVariant::modelAndTexture),

                    ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id")
                            .forGetter(MelodyVariant::variantTexture),
                    COLOR_CODEC.optionalFieldOf("variant_color")
                            .forGetter(MelodyVariant::variantColor),

                    Codec.BOOL.optionalFieldOf("has_eyes_layer", false)
                            .forGetter(MelodyVariant::hasEyesLayer)
            ).apply(i, (mat, vt, vc, eyes) ->
                    new MelodyVariant(mat, vt, vc, eyes,
                            EntityStats.DEFAULT, SpawnPrioritySelectors.EMPTY))
            );

    /* ===== Registry Codec / StreamCodec ===== */
    public static final Codec<Holder<MelodyVariant>> CODEC =
            CnmCodecs.fixed(MelodyVariants.REGISTRY_KEY);

    /**
     * Encodes holders by their place in the registry named by MelodyVariants.REGISTRY_KEY, taken
     * from the buffer's registry access.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<MelodyVariant>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(MelodyVariants.REGISTRY_KEY);

    /**
     * Delegates to spawnConditions, so a network-decoded copy reports the empty selector list of
     * SpawnPrioritySelectors.EMPTY.
     */
    @Override
    public List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> selectors() {
        return spawnConditions.selectors();
    }

    /* ===== 属性定义 ===== */
    public record EntityStats(float maxHealth) {
        /**
         * This is the fallback for a missing entity_stats block and the fixed value in every
         * NETWORK_CODEC decode.
         */
        public static final EntityStats DEFAULT = new EntityStats(20f);

        /**
         * max_health is required once the block is present.
         */
        public static final Codec<EntityStats> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth)
        ).apply(i, EntityStats::new));
    }

    /* ===== ModelType 枚举 ===== */
    public enum ModelType implements StringRepresentable {
        /**
         * This is the only constant. Its name "normal" is what data files use, and it is the
         * default given to ModelAndTexture.codec.
         */
        NORMAL("normal");

        private final String name;
        ModelType(String n) { this.name = n; }

        @Override
        public String getSerializedName() { return name; }

        /**
         * Reads by serialized name, so each new constant needs a distinct getSerializedName value.
         */
        public static final Codec<ModelType> CODEC =
                StringRepresentable.fromEnum(ModelType::values);
    }
}
