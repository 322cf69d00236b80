/*
 * Records house structures by template name and bounding box, then spawns one matching character
 * per house on the server. queueHouseResident maps the template name to a ResidentKind and drops
 * repeats by box center. It files a SpawnRequest under the chunk that holds the center, and
 * onChunkLoad takes that chunk's list out of QUEUE and passes each request to spawnResident.
 * spawnResident picks a standing spot and skips it if a town resident is already close; otherwise
 * it builds the entity with a selected variant and ties it to that spot and to the first bed in
 * the box. The two static collections are shared, so every access to them runs under the class
 * lock.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariants;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariants;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariants;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariants;
import com.brinotia.cinnamoroll.entity.variant.PompompurinVariants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Queues residents for the mod's house structures and spawns them once the chunk
 * containing the house's center loads.
 */
@EventBusSubscriber(modid = "cinnamoroll_friends")
public final class TownResidentSpawnHandler {
    /**
     * Each constant pairs a character with the last path segment of its house template; that
     * segment is the whole key used to recognise a house.
     */
    private enum ResidentKind {
        MELODY("melody_home"),
        HELLO_KITTY("kittyhouse"),
        CINNAMOROLL("cinnamoroll_cafe"),
        KUROMI("kuromi_house"),
        POMPOMPURIN("purin_hut");

        final String templatePart;

        ResidentKind(String templatePart) {
            this.templatePart = templatePart;
        }

        /**
         * Compares only the text after the last '/', exactly and case-sensitively;
         * "town/kuromi_house" yields KUROMI, while a name with no slash must equal a template part
         * in full. Anything else gives null, which queueHouseResident treats as a house that gets
         * no resident.
         */
        static ResidentKind fromTemplate(String templateName) {
            String base = templateName;
            int slash = templateName.lastIndexOf('/');
            if (slash >= 0) {
                base = templateName.substring(slash + 1);
            }
            for (ResidentKind kind : values()) {
                if (base.equals(kind.templatePart)) {
                    return kind;
                }
            }
            return null;
        }
    }

    /**
     * One pending spawn: the character to create and the house bounds, which are used to find both
     * a standing spot and a bed.
     */
    private record SpawnRequest(ResidentKind kind, String templateName, BoundingBox box) {
    }

    /**
     * Pending requests keyed by chunk; a key is removed as soon as its chunk loads, so each list
     * is handed to spawnResident at most once.
     */
    private static final Map<ChunkPos, List<SpawnRequest>> QUEUE = new HashMap<>();
    /**
     * Centers of every house queued so far; nothing here removes entries, so a given center is
     * accepted only once while the class is loaded.
     */
    private static final Set<BlockPos> QUEUED_HOUSES = new HashSet<>();

    private TownResidentSpawnHandler() {
    }

    /**
     * synchronized because QUEUE and QUEUED_HOUSES are a plain HashMap and HashSet, and
     * onChunkLoad reads QUEUE under the same class lock.
     */
    public static synchronized void queueHouseResident(WorldGenLevel level, String templateName, BoundingBox box) {
        ResidentKind kind = ResidentKind.fromTemplate(templateName);
        if (kind == null) {
            return;
        }
        // Skip houses that were already queued.
        if (!QUEUED_HOUSES.add(box.getCenter())) {
            return;
        }
        // >> 4 rounds toward negative infinity, matching chunk indexing for negative coordinates
        // too: x = -5 gives chunk -1, x = 31 gives chunk 1.
        ChunkPos chunkPos = new ChunkPos(box.getCenter().getX() >> 4, box.getCenter().getZ() >> 4);
        QUEUE.computeIfAbsent(chunkPos, k -> new ArrayList<>()).add(new SpawnRequest(kind, templateName, box));
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Loads on a non-server level are ignored, so spawning only ever happens on a ServerLevel.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        ChunkPos chunkPos = event.getChunk().getPos();
        List<SpawnRequest> requests;
        // The list is taken out under the class lock so a concurrent queueHouseResident cannot add
        // to it halfway through; a request queued for this chunk afterwards starts a new list that
        // waits for a later load.
        synchronized (TownResidentSpawnHandler.class) {
            requests = QUEUE.remove(chunkPos);
        }
        if (requests == null || requests.isEmpty()) {
            return;
        }
        // The requests are already removed from QUEUE, so one that spawnResident rejects is not
        // tried again on a later load.
        for (SpawnRequest request : requests) {
            spawnResident(level, request);
        }
    }

    private static void spawnResident(ServerLevel level, SpawnRequest request) {
        BlockPos spawn = findSpawnPos(level, request.box());
        if (spawn == null) {
            return;
        }

        // Don't spawn if a town resident is already within 6 blocks of the spawn spot.
        boolean alreadyOccupied = level.getEntitiesOfClass(
                        CnmCharacterEntity.class,
                        new AABB(spawn).inflate(6.0D))
                .stream()
                .anyMatch(resident -> resident.cnm$isTownResident()
                        && resident.distanceToSqr(spawn.getX() + 0.5D, spawn.getY() + 0.5D, spawn.getZ() + 0.5D) < 36.0D);
        // The inflated box is a cube reaching 6 blocks each way. The squared-distance test (36 = 6
        // * 6) trims it to a sphere around the middle of the spawn block, and characters not
        // flagged as town residents do not count.
        if (alreadyOccupied) {
            return;
        }

        // The switch covers every ResidentKind, so entity is always assigned. When no variant is
        // selected for the spot, the entity keeps the variant its constructor gave it.
        CnmCharacterEntity entity = switch (request.kind()) {
            case MELODY -> {
                MelodyEntity e = new MelodyEntity(CnmModEntity.MELODY.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), MelodyVariants.REGISTRY_KEY).ifPresent(e::setVariant);
                yield e;
            }
            case HELLO_KITTY -> {
                HelloKittyEntity e = new HelloKittyEntity(CnmModEntity.HELLO_KITTY.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), HelloKittyVariants.REGISTRY_KEY).ifPresent(e::setVariant);
                yield e;
            }
            case CINNAMOROLL -> {
                CinnamorollEntity e = new CinnamorollEntity(CnmModEntity.CINNAMOROLL.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), CinnamorollVariants.REGISTRY_KEY).ifPresent(e::setVariant);
                yield e;
            }
            case KUROMI -> {
                KuromiEntity e = new KuromiEntity(CnmModEntity.KUROMI.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), KuromiVariants.REGISTRY_KEY).ifPresent(e::setVariant);
                yield e;
            }
            case POMPOMPURIN -> {
                PompompurinEntity e = new PompompurinEntity(CnmModEntity.POMPOMPURIN.get(), level);
                VariantUtils.selectVariantToSpawn(SpawnContext.create(level, spawn), PompompurinVariants.REGISTRY_KEY).ifPresent(e::setVariant);
                yield e;
            }
        };
        // The +0.5 offsets put the entity in the middle of the chosen block instead of on its
        // corner.
        entity.setPos(spawn.getX() + 0.5D, spawn.getY() + 0.5D, spawn.getZ() + 0.5D);
        entity.cnm$setTownResident(true);
        // Home is the spawn block itself; the bed is optional and stays unset when the house box
        // holds no bed.
        entity.cnm$setHomePos(spawn);
        BlockPos bedPos = findBedInBox(level, request.box());
        if (bedPos != null) {
            entity.cnm$setBedPos(bedPos);
        }
        // Position and resident data are all set before addFreshEntity, so the entity joins the
        // level already marked as a resident.
        level.addFreshEntity(entity);
    }

    /**
     * Always returns a position: it first tries a 5x5 area around the box center, then spots above
     * the surface there, and otherwise returns the surface spot unchecked.
     */
    private static BlockPos findSpawnPos(WorldGenLevel level, BoundingBox box) {
        BlockPos center = box.getCenter();
        int cx = center.getX();
        int cz = center.getZ();

        // Look inside the box near its center for two air blocks above a non-air floor.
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

        // Fallback when no interior spot fits: start one above the MOTION_BLOCKING height of the
        // center column and climb up to 3 more blocks for two stacked air blocks, with no floor
        // check.
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, cx, cz);
        BlockPos fallback = new BlockPos(cx, ground + 1, cz);
        for (int dy = 0; dy < 4; dy++) {
            BlockPos p = fallback.offset(0, dy, 0);
            if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()) {
                return p;
            }
        }
        return fallback;
    }

    /**
     * Scans x, then y, then z from the minimum corner and returns the first block in the beds tag;
     * a bed spans two blocks, so whichever half comes first in that order is returned.
     */
    private static BlockPos findBedInBox(WorldGenLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    cursor.set(x, y, z);
                    if (level.getBlockState(cursor).is(BlockTags.BEDS)) {
                        // The cursor is overwritten on every step, so an immutable copy is
                        // returned.
                        return cursor.immutable();
                    }
                }
            }
        }
        return null;
    }
}
