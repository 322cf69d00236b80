/*
 * Defines the island structure as a jigsaw expansion. The codec reads settings, start_pool and
 * size into the constructor, which forwards them to CnmPoolStructure. type() returns the
 * registered structure type. After placement, the queueSpawn override passes each piece's template
 * path and bounding box to TownResidentSpawnHandler.queueBossSpawn, which decides whether that
 * piece gets the boss.
 */
package com.brinotia.cinnamoroll.structure;

import com.brinotia.cinnamoroll.event.TownResidentSpawnHandler;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/**
 * 鬼岛：从 start_pool 做 jigsaw 展开，
 * 放置后在 oni_islandmain（宫殿）里排队生成 boss 塔塔莫罗。
 */
public class OniIslandStructure extends CnmPoolStructure {

    /** start_pool 和 size 必填，size 为 jigsaw 深度 0..20。 */
    public static final MapCodec<OniIslandStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    settingsCodec(i),
                    ResourceKey.codec(Registries.TEMPLATE_POOL).fieldOf("start_pool")
                            .forGetter(s -> s.startPool),
                    Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth))
            .apply(i, OniIslandStructure::new));

    /**
     * Arguments arrive positionally in the codec's group order: settings, start_pool, size.
     */
    public OniIslandStructure(
            StructureSettings settings,
            ResourceKey<StructureTemplatePool> startPool,
            int maxDepth) {
        super(settings, startPool, maxDepth);
    }

    @Override
    public StructureType<?> type() {
        // This must be the type registered with CODEC, because the game uses the type to find the
        // codec for this structure.
        return CnmStructures.ONI_ISLAND.get();
    }

    /** 处理器只接受 oni_islandmain，并从该 piece 包围盒最小角加竞技场偏移找落点。 */
    @Override
    protected void queueSpawn(WorldGenLevel level, String templatePath, BoundingBox box) {
        TownResidentSpawnHandler.queueBossSpawn(level, templatePath, box);
    }
}
