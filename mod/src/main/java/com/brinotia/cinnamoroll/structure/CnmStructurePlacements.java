/*
 * Registers one custom structure placement type, village_adjacent, in the vanilla
 * structure-placement registry under the cinnamoroll_friends namespace, with
 * VillageAdjacentPlacement.CODEC as its codec. The entry is deferred, so register must be given
 * the mod event bus for it to be created during the registration phase.
 */
package com.brinotia.cinnamoroll.structure;

import com.brinotia.cinnamoroll.structure.placement.VillageAdjacentPlacement;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 自定义结构生成规则类型的注册中心。
 *
 * <p>Minecraft 原版自带的 {@link StructurePlacement} 实现有两种：
 * <ul>
 *   <li>{@link RandomSpreadStructurePlacement}——按固定区块网格 + 随机偏移；</li>
 *   <li>{@code ConcentricRingsStructurePlacement}——要塞专用的同心环布局。</li>
 * </ul>
 * “围绕原版村庄选址” 的规则需要自己声明一个新的类型。
 */
public final class CnmStructurePlacements {

    private CnmStructurePlacements() {}

    /**
     * Every entry added here gets the cinnamoroll_friends namespace, so the type below has the id
     * cinnamoroll_friends:village_adjacent.
     */
    public static final DeferredRegister<MapCodec<? extends StructurePlacement>>
            PLACEMENT_TYPES =
                    DeferredRegister.create(
                            Registries.STRUCTURE_PLACEMENT, "cinnamoroll_friends");

    /**
     * Typed as a codec of RandomSpreadStructurePlacement; the supplier resolves only once the
     * registration phase has run.
     */
    public static final Supplier<MapCodec<RandomSpreadStructurePlacement>> VILLAGE_ADJACENT =
            PLACEMENT_TYPES.register(
                    "village_adjacent",
                    () -> VillageAdjacentPlacement.CODEC);

    /** 将 DeferredRegister 挂到 mod 事件总线，在注册阶段把实例真正注册进原版注册表。 */
    public static void register(IEventBus modEventBus) {
        PLACEMENT_TYPES.register(modEventBus);
    }
}
