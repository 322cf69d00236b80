/*
 * Defines a data-driven Hello Kitty variant record and the codecs that read it from data files,
 * sync it to clients and refer to it by registry holder. DIRECT_CODEC decodes every field: up to
 * three optional texture-and-color layers, the eyes flag, an optional entity_stats block and a
 * required spawn_conditions list. NETWORK_CODEC carries only the visual fields, so every copy it
 * decodes holds EntityStats.DEFAULT (max health 20) and SpawnPrioritySelectors.EMPTY. All color
 * fields pass through COLOR_CODEC, which turns #RRGGBB strings into opaque ARGB ints.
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
 * Hello Kitty 品种定义：
 *  · 使用现有 ModelAndTexture<ModelType> 结构（normal 模型）;
 *  · 允许多个 RGB 染色层（variant_asset_id ~ variant_asset_id_3）; 
 *  · 可选「眼睛」层 + 生成优先级。
 */
public record HelloKittyVariant(
        ModelAndTexture<ModelType> modelAndTexture,
        Optional<ClientAsset.ResourceTexture> variantTexture,
        Optional<Integer> variantColor,
        Optional<ClientAsset.ResourceTexture> variantTexture2,
        Optional<Integer> variantColor2,
        Optional<ClientAsset.ResourceTexture> variantTexture3,
        Optional<Integer> variantColor3,
        boolean hasEyesLayer,                   // 是否启用眼睛层
        EntityStats entityStats,
        SpawnPrioritySelectors spawnConditions
) implements PriorityProvider<SpawnContext,SpawnCondition> {

    /* ===== 颜色解析 ===== */
    public static final Codec<Integer> COLOR_CODEC = Codec.STRING
            .xmap(HelloKittyVariant::parseHexColor,
                  c -> String.format("#%06X", c & 0xFFFFFF));

    /**
     * Accepts only a # followed by exactly six characters, which Integer.parseInt then reads as
     * hex.
     */
    private static int parseHexColor(String s){
        if (s.startsWith("#") && s.length()==7){
            // For "#ff8800" this gives 0xFF000000 | 0xFF8800 = 0xFFFF8800, so the alpha byte is
            // always FF. COLOR_CODEC's encoder masks alpha off again and writes "#FF8800" in upper
            // case.
            return 0xFF000000 | Integer.parseInt(s.substring(1),16);
        }
        // Short or alpha forms such as "#F80" or "#FF880000" end here, while non-hex digits of the
        // right length make parseInt throw NumberFormatException first. Either exception escapes
        // xmap uncaught instead of becoming a failed decode result.
        throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: "+s);
    }

    /* ===== 直接编解码（写入 / 读取 JSON）===== */
    public static final Codec<HelloKittyVariant> DIRECT_CODEC =
        RecordCodecBuilder.create(i -> i.group(
                /* ModelAndTexture */
                ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL)
                        .forGetter(HelloKittyVariant::modelAndTexture),

                /* 颜料层 1 */
                ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id")
                        .forGetter(HelloKittyVariant::variantTexture),
                COLOR_CODEC.optionalFieldOf("variant_color")
                        .forGetter(HelloKittyVariant::variantColor),

                /* 颜料层 2 */
                ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id_2")
                        .forGetter(HelloKittyVariant::variantTexture2),
                COLOR_CODEC.optionalFieldOf("variant_color_2")
                        .forGetter(HelloKittyVariant::variantColor2),

                /* 颜料层 3 */
                ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id_3")
                        .forGetter(HelloKittyVariant::variantTexture3),
                COLOR_CODEC.optionalFieldOf("variant_color_3")
                        .forGetter(HelloKittyVariant::variantColor3),

                /* eyes 层开关 */
                Codec.BOOL.optionalFieldOf("has_eyes_layer", false)
                        .forGetter(HelloKittyVariant::hasEyesLayer),

                /* 属性 & 生成 */
                EntityStats.CODEC.optionalFieldOf("entity_stats", EntityStats.DEFAULT)
                        .forGetter(HelloKittyVariant::entityStats),
                SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions")
                        .forGetter(HelloKittyVariant::spawnConditions)
        ).apply(i, HelloKittyVariant::new));

    /* ===== 网络精简编解码 ===== */
    public static final Codec<HelloKittyVariant> NETWORK_CODEC =
        RecordCodecBuilder.create(i -> i.group(
                ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL)
                        .forGetter(HelloKittyVariant::modelAndTexture),

                ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id")
                        .forGetter(HelloKittyVariant::variantTexture),
                COLOR_CODEC.optionalFieldOf("variant_color")
                        .forGetter(HelloKittyVariant::variantColor),

                ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id_2")
                        .forGetter(HelloKittyVariant::variantTexture2),
                COLOR_CODEC.optionalFieldOf("variant_color_2")
                        .forGetter(HelloKittyVariant::variantColor2),

                ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id_3")
                        .forGetter(HelloKittyVariant::variantTexture3),
                COLOR_CODEC.optionalFieldOf("variant_color_3")
                        .forGetter(HelloKittyVariant::variantColor3),

                Codec.BOOL.optionalFieldOf("has_eyes_layer", false)
                        .forGetter(HelloKittyVariant::hasEyesLayer)
        ).apply(i,(mat,vt,vc,vt2,vc2,vt3,vc3,eyes) ->
                new HelloKittyVariant(mat,vt,vc,vt2,vc2,vt3,vc3,eyes,EntityStats.DEFAULT,SpawnPrioritySelectors.EMPTY)));

    /* ===== Registry Codec / StreamCodec ===== */
    public static final Codec<Holder<HelloKittyVariant>> CODEC =
            CnmCodecs.fixed(HelloKittyVariants.REGISTRY_KEY);

    /**
     * Encodes a holder as a reference into the registry named by REGISTRY_KEY, taken from the
     * registry access the buffer carries. The receiver therefore resolves it against its own copy
     * of that registry.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf,Holder<HelloKittyVariant>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(HelloKittyVariants.REGISTRY_KEY);

    /**
     * Returns spawnConditions' selectors unchanged. A NETWORK_CODEC copy holds
     * SpawnPrioritySelectors.EMPTY, so it offers no selectors.
     */
    @Override
    public List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> selectors() {
        return spawnConditions.selectors();
    }

    /* ===== 属性定义 ===== */
    public record EntityStats(float maxHealth){
        /**
         * Used when a data entry omits entity_stats, and for every NETWORK_CODEC decode.
         */
        public static final EntityStats DEFAULT = new EntityStats(20f);
        /**
         * Once an entity_stats block is present, max_health is required, so an empty block fails
         * rather than falling back to DEFAULT.
         */
        public static final Codec<EntityStats> CODEC = RecordCodecBuilder.create(i->i.group(
                Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth)
        ).apply(i, EntityStats::new));
    }

    /* ===== ModelType 枚举 ===== */
    public enum ModelType implements StringRepresentable {
        /**
         * This is the sole model type, and NORMAL is the default handed to ModelAndTexture.codec.
         * Data files write it as "normal".
         */
        NORMAL("normal");

        private final String name;
        ModelType(String n){ this.name = n; }

        @Override
        public String getSerializedName(){ return name; }

        /**
         * fromEnum matches input against getSerializedName, so any added constant needs a distinct
         * name to be readable.
         */
        public static final Codec<ModelType> CODEC = StringRepresentable.fromEnum(ModelType::values);
    }
}
