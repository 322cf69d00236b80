/*
 * Declares a jigsaw-expanded structure whose data-pack JSON supplies structure settings, a start
 * template pool and a depth. The codec decodes those three fields straight into the constructor,
 * which hands them unchanged to CnmPoolStructure. type() ties decoded instances back to their
 * registered structure type. The queueSpawn override routes each piece's template path and
 * bounding box to TownResidentSpawnHandler.queueHouseResident.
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
 * 祖奶奶的林中木屋：从 start_pool 做 jigsaw 展开（通常只有 grandmawoodhouse 一个模板），
 * 放置后为木屋排队生成姥姥（躺在红床上）。
 */
public class GrandmawoodhouseStructure extends CnmPoolStructure {

    /** start_pool 和 size 必填，size 为 jigsaw 深度 0..20。 */
    public static final MapCodec<GrandmawoodhouseStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    settingsCodec(i),
                    ResourceKey.codec(Registries.TEMPLATE_POOL).fieldOf("start_pool")
                            .forGetter(s -> s.startPool),
                    Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth))
            .apply(i, GrandmawoodhouseStructure::new));

    /**
     * The apply call passes arguments by position, so this parameter order must stay settings,
     * start_pool, size, as listed in the codec's group.
     */
    public GrandmawoodhouseStructure(
            StructureSettings settings,
            ResourceKey<StructureTemplatePool> startPool,
            int maxDepth) {
        super(settings, startPool, maxDepth);
    }

    @Override
    public StructureType<?> type() {
        // The game picks the codec for saving and loading this structure from the returned type,
        // so it must be the entry registered with CODEC.
        return CnmStructures.GRANDMAWOODHOUSE.get();
    }

    /** 只有 grandmawoodhouse 模板会排上姥姥。不在小镇里，所以没有魔法井（townWell 为 null）。 */
    @Override
    protected void queueSpawn(WorldGenLevel level, String templatePath, BoundingBox box) {
        // The template path goes to the handler unfiltered, so the handler is what decides per
        // piece whether a resident is queued.
        TownResidentSpawnHandler.queueHouseResident(level, templatePath, box, null);
    }
}
