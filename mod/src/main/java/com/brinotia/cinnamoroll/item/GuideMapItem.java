/*
 * Holds one structure tag, one map icon and a search radius, and turns them into an explorer-style
 * map on the server. createActivatedNear asks the level for the nearest structure in the tag
 * within the radius around a given position. If one is found, it builds a filled map centred on it
 * at scale 2 and marks the target. If none is found, it returns a plain stack of this item. The
 * tag constants and decoration helpers supply values for the constructors; the shorter constructor
 * fills in a radius of 50.
 */
package com.brinotia.cinnamoroll.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * 导航地图：指向最近的某类结构（按结构标签找），激活后即一张原版探险家风格的地图。
 */
public class GuideMapItem extends Item {

    /** 原版探险家地图的默认搜索半径。 */
    public static final int DEFAULT_SEARCH_RADIUS = 50;

    /** 探险家地图的缩放级别。 */
    private static final byte MAP_SCALE = 2;

    /**
     * Each tag is built by structureTag in the cinnamoroll_friends namespace, so the tag ids are
     * cinnamoroll_friends:fairytale_town and so on.
     */
    public static final TagKey<Structure> TAG_FAIRYTALE_TOWN = structureTag("fairytale_town");
    public static final TagKey<Structure> TAG_GRANDMAWOODHOUSE = structureTag("grandmawoodhouse");
    public static final TagKey<Structure> TAG_ONI_ISLAND = structureTag("oni_island");

    private final TagKey<Structure> destination;
    private final Holder<MapDecorationType> decoration;
    private final int searchRadius;

    public GuideMapItem(TagKey<Structure> destination, Holder<MapDecorationType> decoration, Properties properties) {
        this(destination, decoration, DEFAULT_SEARCH_RADIUS, properties);
    }

    public GuideMapItem(TagKey<Structure> destination, Holder<MapDecorationType> decoration,
                        int searchRadius, Properties properties) {
        super(properties);
        this.destination = destination;
        this.decoration = decoration;
        this.searchRadius = searchRadius;
    }

    private static TagKey<Structure> structureTag(String path) {
        return TagKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("cinnamoroll_friends", path));
    }

    /** 童话小镇：村庄图标。 */
    public static Holder<MapDecorationType> townDecoration() {
        return MapDecorationTypes.PLAINS_VILLAGE;
    }

    /** 祖奶奶木屋：小屋图标。 */
    public static Holder<MapDecorationType> grandmaDecoration() {
        return MapDecorationTypes.SWAMP_HUT;
    }

    /** 鬼岛：红叉。 */
    public static Holder<MapDecorationType> oniIslandDecoration() {
        return MapDecorationTypes.RED_X;
    }

    /**
     * 以 from 为起点找最近的目标结构，返回标好目标的已激活地图；
     * 搜索半径内找不到时返回一张未激活的本物品。
     */
    public ItemStack createActivatedNear(ServerLevel level, BlockPos from) {
        // A null result means nothing in the tag was found within searchRadius around from.
        BlockPos target = level.findNearestMapStructure(destination, from, searchRadius, false);
        if (target == null) {
            // A fresh stack of this same item comes back, so the caller still hands out something
            // that can be activated again later.
            return new ItemStack(this);
        }
        // The map is centred on the target's x and z; the two true flags turn on player-position
        // tracking and unlimited tracking on the map.
        ItemStack map = MapItem.create(level, target.getX(), target.getZ(), MAP_SCALE, true, true);
        // The marker is stored under the key "+" and drawn with this item's decoration type at the
        // structure position.
        MapItemSavedData.addTargetDecoration(map, target, "+", decoration);
        return map;
    }
}
