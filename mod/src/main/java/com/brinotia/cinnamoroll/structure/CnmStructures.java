/*
 * Registers the mod's four structure types in the vanilla structure-type registry and holds a
 * resource key for the fairytale_town structure, which lives in the structure registry rather than
 * the type registry. Each type's codec() returns the matching structure class's CODEC, and
 * worldgen uses it to decode structure JSON that names that type id. KittyHouseStructure and
 * KittyTownStructure return these types from type(). Nothing resolves until register has attached
 * the deferred register to the mod event bus.
 */
package com.brinotia.cinnamoroll.structure;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 自定义 Minecraft 结构类型的注册中心。
 * <p>
 * 每个自定义 {@link Structure} 都需要一种 {@link StructureType}，由 {@code Structure#type()} 返回；
 * 生成流程根据类型的 {@code codec()} 决定如何反序列化 JSON。
 */
public final class CnmStructures {

    private CnmStructures() {}

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "cinnamoroll_friends");

    /** 单房草坪：直接放一个现成模板。 */
    public static final Supplier<StructureType<KittyHouseStructure>> KITTY_HOUSE =
            STRUCTURE_TYPES.register("kittyhouse", () -> () -> KittyHouseStructure.CODEC);

    /** 小镇：从起始池做 jigsaw 拼装。 */
    public static final Supplier<StructureType<KittyTownStructure>> KITTY_TOWN =
            STRUCTURE_TYPES.register("fairytale_town", () -> () -> KittyTownStructure.CODEC);

    /** fairytale_town 结构的注册键。 */
    public static final ResourceKey<Structure> KITTY_TOWN_KEY =
            ResourceKey.create(
                    Registries.STRUCTURE,
                    Identifier.fromNamespaceAndPath(
                            "cinnamoroll_friends", "fairytale_town"));

    /**
     * As with the other entries, the outer lambda is the deferred factory and the inner lambda is
     * the StructureType itself, whose codec() is GrandmawoodhouseStructure.CODEC.
     */
    public static final Supplier<StructureType<GrandmawoodhouseStructure>> GRANDMAWOODHOUSE =
            STRUCTURE_TYPES.register(
                    "grandmawoodhouse", () -> () -> GrandmawoodhouseStructure.CODEC);

    public static final Supplier<StructureType<OniIslandStructure>> ONI_ISLAND =
            STRUCTURE_TYPES.register("oni_island", () -> () -> OniIslandStructure.CODEC);

    public static void register(IEventBus modEventBus) {
        STRUCTURE_TYPES.register(modEventBus);
    }
}
