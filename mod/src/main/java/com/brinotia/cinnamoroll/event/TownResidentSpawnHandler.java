/*
 * Holds town resident and island boss spawns requested during structure generation until a server
 * level loads the chunk that contains each structure's bounding-box center. The two queue methods
 * filter by template name, drop repeats by box center, and append requests to per-chunk maps while
 * holding the class lock; onChunkLoad takes the loaded chunk's lists out under the same lock and
 * spawns from them. A resident is placed on a free spot near the box center and given a home, an
 * optional town center, and the first bed and table found in the box, then registered with the
 * town manager. The granny instead lies on the first red bed in her house, and the boss first
 * tries a fixed spot relative to the palace corner.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.BakuEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.entity.custom.GreenwoodGrannyEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KeroppiEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PochaccoEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.custom.TatamoroEntity;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariants;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariants;
import com.brinotia.cinnamoroll.entity.variant.KeroppiVariants;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariants;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariants;
import com.brinotia.cinnamoroll.entity.variant.PochaccoVariants;
import com.brinotia.cinnamoroll.entity.variant.PompompurinVariants;
import com.brinotia.cinnamoroll.town.CnmTownManager;
import com.brinotia.cinnamoroll.util.CnmBedMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.jspecify.annotations.Nullable;

/**
 * 结构生成时排队 等区块加载后再生成小镇居民和 boss
 *
 * */
@EventBusSubscriber(modid = "cinnamoroll_friends")
public final class TownResidentSpawnHandler {

    /** 16x16“区块” 队列 ChunkLoad 时真正 spawn*/
    private static final Map<ChunkPos, List<SpawnRequest>> QUEUE = new HashMap<>();

    /** 和 jigsaw 结构幂等去重 key = 结构包围盒中心*/
    private static final Set<BlockPos> QUEUED_HOUSES = new HashSet<>();

    /** boss 队列和房屋队列互相独立  */
    private static final Map<ChunkPos, List<BossSpawnRequest>> BOSS_QUEUE = new HashMap<>();

    /** boss 幂等去重 key = 结构包围盒中心 */
    private static final Set<BlockPos> QUEUED_BOSSES = new HashSet<>();

    /** 宫殿原点 → boss 房间的偏移 */
    private static final int ONI_ARENA_OFFSET_X = 24;
    /**
     * These offsets are added to the structure box's minimum corner in spawnBoss: a box with
     * minimum (100, 60, 200) gives the first boss spot (124, 64, 224).
     */
    private static final int ONI_ARENA_OFFSET_Y = 4;
    private static final int ONI_ARENA_OFFSET_Z = 24;

    /** 模板名（去掉命名空间前缀）→生物类型 枚举 */
    private enum ResidentKind {
        GRANDMA("grandmawoodhouse"),
        BAKU("baku_home"),
        MELODY("melody_home"),
        HELLO_KITTY("kittyhouse"),
        CINNAMOROLL("cinnamoroll_cafe"),
        KUROMI("kuromi_house"),
        POMPOMPURIN("purin_hut"),
        POCHACCO("pochacco_house"),
        KEROPPI("keroppi_house");

        /**
         * Compared with equals against the last path segment of the template name, so it must
         * match that segment exactly.
         */
        final String templatePart;
        ResidentKind(String templatePart) { this.templatePart = templatePart; }

        /**
         * Keeps only the text after the last '/', so "town/kuromi_house" becomes "kuromi_house"
         * and maps to KUROMI; a name without '/' is compared whole. Returns null when nothing
         * matches, and queueHouseResident then ignores the structure.
         */
        static ResidentKind fromTemplate(String templateName) {
            String base = templateName;
            int slash = templateName.lastIndexOf('/');
            if (slash >= 0) base = templateName.substring(slash + 1);
            for (ResidentKind kind : values()) {
                if (base.equals(kind.templatePart)) return kind;
            }
            return null;
        }
    }

    /**
     * A null townWell means the house belongs to no town, so spawnResident sets no town center and
     * does not register the resident.
     */
    private record SpawnRequest(ResidentKind kind, String templateName, BoundingBox box, @Nullable BlockPos townWell) {}

    private TownResidentSpawnHandler() {}


    /**
     * Synchronized on the class, which is the lock onChunkLoad takes before removing lists, so
     * queueing and draining never touch the maps at the same moment. The level parameter is not
     * read here.
     */
    public static synchronized void queueHouseResident(WorldGenLevel level, String templateName, BoundingBox box, @Nullable BlockPos townWell) {
        ResidentKind kind = ResidentKind.fromTemplate(templateName);
        if (kind == null) return;
        // Set.add returns false for a center already seen, so a second call for the same box
        // queues nothing. Entries stay in the set after their chunk is drained.
        if (!QUEUED_HOUSES.add(box.getCenter())) return;
        // The shift by 4 floors toward negative infinity: a center at (37, 64, -5) goes to chunk
        // (2, -1), which is the chunk whose load event will carry it.
        ChunkPos chunkPos = new ChunkPos(box.getCenter().getX() >> 4, box.getCenter().getZ() >> 4);
        QUEUE.computeIfAbsent(chunkPos, k -> new ArrayList<>()).add(new SpawnRequest(kind, templateName, box, townWell));
    }

    private record BossSpawnRequest(String templateName, BoundingBox box) {}

    /**
     * Only the exact template name "oni_islandmain" is queued, with the same center-based dedup
     * and chunk key as houses but in separate collections.
     */
    public static synchronized void queueBossSpawn(WorldGenLevel level, String templateName, BoundingBox box) {
        if (!"oni_islandmain".equals(templateName)) return;
        if (!QUEUED_BOSSES.add(box.getCenter())) return;
        ChunkPos chunkPos = new ChunkPos(box.getCenter().getX() >> 4, box.getCenter().getZ() >> 4);
        BOSS_QUEUE.computeIfAbsent(chunkPos, k -> new ArrayList<>())
                .add(new BossSpawnRequest(templateName, box));
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Events from non-server levels return here, leaving any requests for that chunk in the
        // queue.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ChunkPos chunkPos = event.getChunk().getPos();
        List<SpawnRequest> requests;
        synchronized (TownResidentSpawnHandler.class) {
            // remove both fetches and clears the list, so a chunk that unloads and loads again
            // does not spawn the same requests twice. Spawning happens after the lock is released,
            // so world access runs without holding it.
            requests = QUEUE.remove(chunkPos);
        }
        if (requests != null) {
            for (SpawnRequest request : requests) {
                spawnResident(level, request);
            }
        }

        // Boss requests are handled after the chunk's house residents.
        List<BossSpawnRequest> bosses;
        synchronized (TownResidentSpawnHandler.class) {
            bosses = BOSS_QUEUE.remove(chunkPos);
        }
        if (bosses != null) {
            for (BossSpawnRequest boss : bosses) {
                spawnBoss(level, boss);
            }
        }
    }


    private static void spawnBoss(ServerLevel level, BossSpawnRequest request) {
        // 宫殿原点 + 模板内约定偏移 三个都是固定的
        BlockPos fixed = new BlockPos(request.box().minX() + ONI_ARENA_OFFSET_X,
                request.box().minY() + ONI_ARENA_OFFSET_Y,
                request.box().minZ() + ONI_ARENA_OFFSET_Z);
        // When the fixed arena spot lacks two air blocks over a solid one, the search falls back
        // to the area around the box center.
        BlockPos spawn = isStandable(level, fixed) ? fixed : findSpawnPos(level, request.box());
        if (spawn == null) return;

        // 附近已经有 boss 就不重复生成
        boolean alreadyThere = level.getEntitiesOfClass(TatamoroEntity.class, new AABB(spawn).inflate(24.0))
                .stream().anyMatch(e -> e.distanceToSqr(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5) < 24 * 24);
        // The search box is inflated by 24 blocks, and the squared-distance test against 576 (24 ×
        // 24) then keeps only Tatamoro entities within 24 blocks of the spot, so at most one boss
        // spawns near each arena.
        if (alreadyThere) return;

        TatamoroEntity boss = new TatamoroEntity(CnmModEntity.TATAMORO.get(), level);
        boss.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        // Marks the boss as persistent so that it does not despawn when no players are near.
        boss.setPersistenceRequired();
        level.addFreshEntity(boss);
    }

    /** 本格和上一格为空气 且脚下不是空气 */
    private static boolean isStandable(WorldGenLevel level, BlockPos p) {
        // The same three-block test that findSpawnPos uses for its candidates near the center: air
        // for the feet and head, and something solid underneath.
        return level.getBlockState(p).isAir()
                && level.getBlockState(p.above()).isAir()
                && !level.getBlockState(p.below()).isAir();
    }

    private static void spawnResident(ServerLevel level, SpawnRequest request) {
        /* ---- 祖奶奶走专门单例路径 不走下面的 switch ---- */
        if (request.kind() == ResidentKind.GRANDMA) {
            spawnGrannyResident(level, request);
            return;
        }

        BlockPos spawn = findSpawnPos(level, request.box());
        if (spawn == null) return;

        boolean alreadyOccupied = level.getEntitiesOfClass(CnmCharacterEntity.class,
                        new AABB(spawn).inflate(6.0))
                .stream()
                .anyMatch(e -> e.cnm$isTownResident() && e.distanceToSqr(spawn.getX() + 0.5, spawn.getY() + 0.5, spawn.getZ() + 0.5) < 36.0);
        // Only entities flagged as town residents count here, and only within 6 blocks (36
        // squared) of the spot's block center, so a visiting character does not stop the house
        // from getting its owner.
        if (alreadyOccupied) return;

        // The GRANDMA branch cannot run because of the early return above, but a switch expression
        // over the enum must cover every constant. For each variant kind, the variant chosen for
        // the spawn spot is applied only if one is present; otherwise the entity keeps whatever
        // variant it is built with.
        CnmCharacterEntity entity = switch (request.kind()) {
            case GRANDMA -> throw new IllegalStateException("GRANDMA must be handled before resident switch");
            case BAKU -> new BakuEntity(CnmModEntity.BAKU.get(), level);
            case MELODY -> {
                MelodyEntity e = new MelodyEntity(CnmModEntity.MELODY.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), MelodyVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
            case HELLO_KITTY -> {
                HelloKittyEntity e = new HelloKittyEntity(CnmModEntity.HELLO_KITTY.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), HelloKittyVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
            case CINNAMOROLL -> {
                CinnamorollEntity e = new CinnamorollEntity(CnmModEntity.CINNAMOROLL.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), CinnamorollVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
            case KUROMI -> {
                KuromiEntity e = new KuromiEntity(CnmModEntity.KUROMI.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), KuromiVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
            case POMPOMPURIN -> {
                PompompurinEntity e = new PompompurinEntity(CnmModEntity.POMPOMPURIN.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), PompompurinVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
            case POCHACCO -> {
                PochaccoEntity e = new PochaccoEntity(CnmModEntity.POCHACCO.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), PochaccoVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
            case KEROPPI -> {
                KeroppiEntity e = new KeroppiEntity(CnmModEntity.KEROPPI.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), KeroppiVariants.REGISTRY_KEY)
                        .ifPresent(e::setVariant);
                yield e;
            }
        };

        // The entity stands at the spawn block's center, and that same block is stored as its
        // home.
        entity.setPos(spawn.getX() + 0.5, spawn.getY() + 0.5, spawn.getZ() + 0.5);
        entity.cnm$setTownResident(true);
        entity.cnm$setHomePos(spawn);
        if (request.townWell() != null) {
            entity.cnm$setTownCenter(request.townWell());
        }

        // 扫描结构包围盒 找一张床和一张餐桌
        BlockPos bedPos = findBedInBox(level, request.box());
        // Takes the first bed block met while scanning x, then y, then z; since beds span two
        // blocks, that is whichever half comes first in this order.
        if (bedPos != null) entity.cnm$setBedPos(bedPos);
        BlockPos tablePos = findTableInBox(level, request.box());
        if (tablePos != null) entity.cnm$setTablePos(tablePos);

        // Bed, table, home and town center are all set before the entity is added. Registration
        // with the town happens only when the level accepts the entity and the house has a well.
        if (level.addFreshEntity(entity) && request.townWell() != null) {
            CnmTownManager.registerResident(level, entity, request.townWell());
        }
    }

    /** 祖奶奶单例生成路径 */
    private static void spawnGrannyResident(ServerLevel level, SpawnRequest request) {
        // A house without a red bed gets no granny, as does a bed for which resolveLyingSpot
        // returns no spot.
        BlockPos bed = findRedBedInBox(level, request.box());
        if (bed == null) return;
        GreenwoodGrannyEntity.LyingSpot spot = GreenwoodGrannyEntity.resolveLyingSpot(level, bed);
        if (spot == null) return;

        // 同床已经有姥姥就不重复生成
        boolean alreadyOccupied = level.getEntitiesOfClass(GreenwoodGrannyEntity.class,
                new AABB(bed).inflate(4.0)).stream()
                .anyMatch(e -> e.distanceToSqr(spot.pos()) < 16.0);
        // A granny already within 4 blocks (16 squared) of the lying spot counts as occupying this
        // bed.
        if (alreadyOccupied) return;

        GreenwoodGrannyEntity granny = new GreenwoodGrannyEntity(CnmModEntity.GREENWOOD_GRANNY.get(), level);
        // 让姥姥躺到床上
        granny.cnm$lieOnBed(bed);
        granny.setPersistenceRequired();
        level.addFreshEntity(granny);
    }

    /**
     * Scans every block of the box, with x outermost and z innermost, and returns a copy of the
     * first red bed that CnmBedMatcher finds, or null if there is none.
     */
    private static BlockPos findRedBedInBox(WorldGenLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    cursor.set(x, y, z);
                    if (CnmBedMatcher.isRedBed(level.getBlockState(cursor))) {
                        return cursor.immutable();
                    }
                }
            }
        }
        return null;
    }


    /**
     * Searches upward from one block above the box floor through a 5×5 patch of columns around the
     * center. For a box with minY 60 and a Y span of 10, that is heights 61 to 70 with 25 columns
     * each, lowest layer first. Math.max keeps at least one layer in the search.
     */
    private static BlockPos findSpawnPos(WorldGenLevel level, BoundingBox box) {
        BlockPos center = box.getCenter();
        int cx = center.getX();
        int cz = center.getZ();
        // 先尝试中心附近 几个候选点
        for (int dy = 1; dy <= Math.max(1, box.getYSpan()); dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos p = new BlockPos(cx + dx, box.minY() + dy, cz + dz);
                    if (level.getBlockState(p).isAir()
                            && level.getBlockState(p.above()).isAir()
                            && !level.getBlockState(p.below()).isAir()) {
                        return p;
                    }
                }
            }
        }
        // 找不到就按地图高度取值兜底
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, cx, cz);
        BlockPos fallback = new BlockPos(cx, ground + 1, cz);
        for (int dy = 0; dy < 4; dy++) {
            BlockPos p = fallback.offset(0, dy, 0);
            if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()) {
                return p;
            }
        }
        // Returned even when none of the four heights is clear, so this method returns a position
        // in every case.
        return fallback;
    }

    private static BlockPos findBedInBox(WorldGenLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    cursor.set(x, y, z);
                    // Any block tagged as a bed matches here, whatever its color, unlike the
                    // red-only search used for the granny.
                    if (level.getBlockState(cursor).is(BlockTags.BEDS)) {
                        return cursor.immutable();
                    }
                }
            }
        }
        return null;
    }

    /** 在包围盒内找小镇餐桌 找不到返回 null */
    private static BlockPos findTableInBox(WorldGenLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    cursor.set(x, y, z);
                    // Only the mod's town table block matches, and blocks are scanned in the same
                    // x, y, z order as the bed searches.
                    if (level.getBlockState(cursor).is(CnmModBlocks.TOWN_TABLE.get())) {
                        return cursor.immutable();
                    }
                }
            }
        }
        return null;
    }
}
