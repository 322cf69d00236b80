/*
 * Defines a data-driven Kuromi variant with one optional texture-and-color layer, entity stats,
 * combat stats, an eyes flag and spawn conditions, plus its codecs. DIRECT_CODEC reads every field
 * and, unlike the Hello Kitty and Melody variants, requires both entity_stats and combat_stats.
 * Its group order must match the constructor order, because it applies KuromiVariant::new.
 * NETWORK_CODEC sends only the visual fields and fills the rest with fixed values: health 30,
 * attack damage 1, movement speed 0.3, combat stats 16, 4 and 10, and
 * SpawnPrioritySelectors.EMPTY.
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
 * Kuromi 品种定义：单层 RGB 染色 + 可选眼睛层，属性块为
 * { max_health, attack_damage, movement_speed }，另有战斗属性块
 * { attack_interval, special_attack_threshold, special_attack_delay_ticks }。
 */

public record KuromiVariant(
    ModelAndTexture<KuromiVariant.ModelType> modelAndTexture,
    Optional<ClientAsset.ResourceTexture> variantTexture,
    Optional<Integer> variantColor,
    EntityStats entityStats,
    CombatStats combatStats,
    boolean hasEyesLayer,
    SpawnPrioritySelectors spawnConditions
) implements PriorityProvider<SpawnContext, SpawnCondition> {

    /* 颜色解析 */
    public static final Codec<Integer> COLOR_CODEC =
        Codec.STRING.xmap(KuromiVariant::parseHexColor,
                          c -> String.format("#%06X", c & 0xFFFFFF));
    /**
     * Uses the same #RRGGBB rule as the other variants: "#7A3FC0" becomes 0xFF7A3FC0 with alpha
     * forced opaque, and it encodes back as "#7A3FC0".
     */
    private static int parseHexColor(String s){
        if (s.startsWith("#")&&s.length()==7)
            return 0xFF000000|Integer.parseInt(s.substring(1),16);
        // A wrong length or a missing # throws here, and bad hex digits throw from parseInt. Both
        // escape xmap as exceptions.
        throw new IllegalArgumentException("variant_color 必须为 #RRGGBB 格式，实际值: "+s);
    }

    /* 直接编解码（写入 / 读取 JSON）*/
    public static final Codec<KuromiVariant> DIRECT_CODEC =
        RecordCodecBuilder.create(i->i.group(
            ModelAndTexture.codec(ModelType.CODEC,ModelType.NORMAL)
                .forGetter(KuromiVariant::modelAndTexture),

            ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id")
                .forGetter(KuromiVariant::variantTexture),
            COLOR_CODEC.optionalFieldOf("variant_color")
                .forGetter(KuromiVariant::variantColor),

            EntityStats.CODEC.fieldOf("entity_stats")
                .forGetter(KuromiVariant::entityStats),
            CombatStats.CODEC.fieldOf("combat_stats")
                .forGetter(KuromiVariant::combatStats),

            Codec.BOOL.optionalFieldOf("has_eyes_layer",false)
                .forGetter(KuromiVariant::hasEyesLayer),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions")
                .forGetter(KuromiVariant::spawnConditions)
        ).apply(i,KuromiVariant::new));

    /* 网络精简编解码 */
    public static final Codec<KuromiVariant> NETWORK_CODEC =
        RecordCodecBuilder.create(i->i.group(
            ModelAndTexture.codec(ModelType.CODEC,ModelType.NORMAL)
                .forGetter(KuromiVariant::modelAndTexture),
            ClientAsset.ResourceTexture.CODEC.optionalFieldOf("variant_asset_id")
                .forGetter(KuromiVariant::variantTexture),
            COLOR_CODEC.optionalFieldOf("variant_color")
                .forGetter(KuromiVariant::variantColor),
            Codec.BOOL.optionalFieldOf("has_eyes_layer",false)
                .forGetter(KuromiVariant::hasEyesLayer)
        ).apply(i,(mat,vt,vc,eyes)->
            new KuromiVariant(mat,vt,vc,new EntityStats(30f,1f,.3f),
                              new CombatStats(16,4,10),eyes,SpawnPrioritySelectors.EMPTY)));

    /* Registry Codec / StreamCodec */
    public static final Codec<Holder<KuromiVariant>> CODEC =
        CnmCodecs.fixed(KuromiVariants.REGISTRY_KEY);
    /**
     * Refers to an entry by holder in the registry named by KuromiVariants.REGISTRY_KEY, which is
     * looked up from the buffer's registry access.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf,Holder<KuromiVariant>> STREAM_CODEC =
        ByteBufCodecs.holderRegistry(KuromiVariants.REGISTRY_KEY);

    /**
     * Passes spawnConditions' selectors through. A network-decoded copy holds
     * SpawnPrioritySelectors.EMPTY and so has none.
     */
    @Override 
    public List<Selector<SpawnContext, SpawnCondition>> selectors() {
        return spawnConditions.selectors();
    }

    /* 属性定义 */
    public record EntityStats(float maxHealth, float attackDamage, float movementSpeed){
        /**
         * All three fields are required and there is no DEFAULT. Network-decoded copies instead
         * take NETWORK_CODEC's literal EntityStats(30f, 1f, .3f).
         */
        public static final Codec<EntityStats> CODEC = RecordCodecBuilder.create(i->i.group(
            Codec.FLOAT.fieldOf("max_health").forGetter(EntityStats::maxHealth),
            Codec.FLOAT.fieldOf("attack_damage").forGetter(EntityStats::attackDamage),
            Codec.FLOAT.fieldOf("movement_speed").forGetter(EntityStats::movementSpeed)
        ).apply(i,EntityStats::new));
    }
    /**
     * Each int is required inside combat_stats. A network-decoded copy holds 16, 4 and 10, in
     * constructor order.
     */
    public record CombatStats(int attackInterval,int specialAttackThreshold,int specialAttackDelayTicks){
        public static final Codec<CombatStats> CODEC = RecordCodecBuilder.create(i->i.group(
            Codec.INT.fieldOf("attack_interval").forGetter(CombatStats::attackInterval),
            Codec.INT.fieldOf("special_attack_threshold").forGetter(CombatStats::specialAttackThreshold),
            Codec.INT.fieldOf("special_attack_delay_ticks").forGetter(CombatStats::specialAttackDelayTicks)
        ).apply(i,CombatStats::new));
    }

    /* ModelType 枚举 */
    public enum ModelType implements StringRepresentable{
        /**
         * This is the sole model type, written as "normal", and it is also the default passed to
         * ModelAndTexture.codec.
         */
        NORMAL("normal");
        private final String name;
        ModelType(String n){name=n;}
        @Override public String getSerializedName(){return name;}
        /**
         * Decodes by matching getSerializedName, so each added constant needs its own name.
         */
        public static final Codec<ModelType> CODEC = StringRepresentable.fromEnum(ModelType::values);
    }
}
