// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The server's level. Besides the host members the mod calls, it gives the launcher the host's
 * actions as plain methods: {@link #tick()}, {@link #placeBlock}, {@link #useBlock},
 * {@link #breakBlock}, {@link #randomTick(BlockPos)} and {@link #loadChunk}.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** Chunks within this many chunks of a player are loaded on each tick. */
    public static final int PLAYER_CHUNK_RADIUS = 2;
    /** The world seed, fixed so that runs repeat; no structure starts at z -48..63 for x 0..32000, where runs set scenes. */
    private static final long SEED = 5581104L;
    /** A start's pieces stay within this many chunks of it (the jigsaw's 128 blocks). */
    private static final int STRUCTURE_REACH = 8;

    private final MinecraftServer server;
    private final List<ServerPlayer> serverPlayers = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager(this);
    private final ChunkGenerator chunkGenerator = new ChunkGenerator(this);
    private final java.util.Set<Long> startsLookedFor = new java.util.HashSet<>();
    private PoiManager poiManager;
    private StructureTemplateManager structureTemplateManager;
    private RecipeManager recipeManager;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, null, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public net.minecraft.core.RegistryAccess registryAccess() {
        return server != null ? server.registryAccess() : super.registryAccess();
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public long getSeed() {
        return SEED;
    }

    /** The centre of the nearest placed structure in the tag, within radius chunks of pos, or null. */
    public @org.jspecify.annotations.Nullable BlockPos findNearestMapStructure(
            net.minecraft.tags.TagKey<net.minecraft.world.level.levelgen.structure.Structure> tag, BlockPos pos, int radius,
            boolean skipKnownStructures) {
        BlockPos best = null;
        long bestDist = (long) radius * 16 * radius * 16;
        for (var start : structureManager.startsForStructure(holder -> holder.is(tag))) {
            if (!start.isValid()) continue;
            BlockPos center = start.getBoundingBox().getCenter();
            long dist = (long) (center.getX() - pos.getX()) * (center.getX() - pos.getX())
                    + (long) (center.getZ() - pos.getZ()) * (center.getZ() - pos.getZ());
            if (dist <= bestDist) {
                bestDist = dist;
                best = center;
            }
        }
        return best;
    }

    public PoiManager getPoiManager() {
        if (poiManager == null) poiManager = new PoiManager(this);
        return poiManager;
    }

    public StructureTemplateManager getStructureTemplateManager() {
        if (structureTemplateManager == null) structureTemplateManager = new StructureTemplateManager();
        return structureTemplateManager;
    }

    public RecipeManager recipeAccess() {
        if (recipeManager == null) recipeManager = new RecipeManager();
        return recipeManager;
    }

    // ---- time ----

    /** Other dimensions read the overworld's clock. */
    @Override
    public long getOverworldClockTime() {
        ServerLevel overworld = server != null ? server.overworld() : null;
        return overworld != null && overworld != this ? overworld.getDayTime() : getDayTime();
    }

    // ---- entities and players ----

    /** Looks in every level of the server. */
    public Entity getEntityInAnyDimension(UUID uuid) {
        Entity here = getEntity(uuid);
        if (here != null || server == null) return here;
        for (ServerLevel level : server.getAllLevels()) {
            Entity e = level.getEntity(uuid);
            if (e != null) return e;
        }
        return null;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added && entity instanceof ServerPlayer sp && !serverPlayers.contains(sp)) serverPlayers.add(sp);
        return added;
    }

    /** A player joining this level. */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    @Override
    public List<ServerPlayer> players() {
        return Collections.unmodifiableList(serverPlayers);
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particles.add(new SpawnedParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return count;
    }

    // ---- the host's actions ----

    /**
     * One game tick: game time and day clock advance, chunks around players load, due block ticks
     * and random ticks run, block entities tick, then every entity ticks and removed ones are dropped.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        for (ServerPlayer p : new ArrayList<>(serverPlayers)) {
            ChunkPos c = new ChunkPos(p.blockPosition());
            for (int dx = -PLAYER_CHUNK_RADIUS; dx <= PLAYER_CHUNK_RADIUS; dx++) {
                for (int dz = -PLAYER_CHUNK_RADIUS; dz <= PLAYER_CHUNK_RADIUS; dz++) {
                    loadChunk(new ChunkPos(c.x() + dx, c.z() + dz));
                }
            }
        }
        runScheduledTicks(this);
        runRandomTicks(this);
        tickBlockEntities();
        tickEntities();
        updateTracking();
        serverPlayers.removeIf(Entity::isRemoved);
    }

    /** Server view distance in chunks: entities farther than this (or their type's tracking range) are not sent. */
    public static final int VIEW_DISTANCE = 10;
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.IdentityHashMap<>();

    /**
     * The chunk map's entity tracking: a player within an entity's tracking range (its type's
     * clientTrackingRange in chunks, capped by the view distance, measured horizontally) starts
     * seeing it; one that leaves the range, is removed, or sees the entity removed stops.
     */
    private void updateTracking() {
        for (java.util.Iterator<java.util.Map.Entry<Entity, java.util.Set<ServerPlayer>>> it = seenBy.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<Entity, java.util.Set<ServerPlayer>> entry = it.next();
            if (entry.getKey().isRemoved() || getEntity(entry.getKey().getId()) != entry.getKey()) {
                entry.getValue().forEach(entry.getKey()::stopSeenByPlayer);
                it.remove();
            }
        }
        List<Entity> entities = new ArrayList<>();
        getAllEntities().forEach(entities::add);
        for (Entity entity : entities) {
            if (entity.isRemoved()) continue;
            int range = Math.min(entity.getType().clientTrackingRange(), VIEW_DISTANCE) * 16;
            java.util.Set<ServerPlayer> seers = seenBy.computeIfAbsent(entity, e -> new java.util.LinkedHashSet<>());
            for (ServerPlayer player : serverPlayers) {
                double dx = player.getX() - entity.getX();
                double dz = player.getZ() - entity.getZ();
                boolean inRange = player != entity && !player.isRemoved() && dx * dx + dz * dz <= (double) range * range;
                if (inRange && seers.add(player)) {
                    entity.startSeenByPlayer(player);
                } else if (!inRange && seers.remove(player)) {
                    entity.stopSeenByPlayer(player);
                }
            }
        }
    }

    /**
     * As the world generator does, before a chunk first loads: every chunk within the jigsaw's reach whose starts were
     * not looked for yet asks each structure set's placement whether a start belongs there; if so, one of the set's
     * structures, drawn by weight from the seed and the chunk, is generated there. Then the load event is posted.
     */
    @Override
    public boolean loadChunk(ChunkPos pos) {
        if (loadedChunks.contains(pos.toLong())) return false;
        for (int x = pos.x() - STRUCTURE_REACH; x <= pos.x() + STRUCTURE_REACH; x++) {
            for (int z = pos.z() - STRUCTURE_REACH; z <= pos.z() + STRUCTURE_REACH; z++) {
                if (!startsLookedFor.add(ChunkPos.asLong(x, z))) continue;
                for (StructureSet set : registryAccess().lookupOrThrow(Registries.STRUCTURE_SET)) {
                    if (!set.placement().isStructureChunk(SEED, x, z)) continue;
                    WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
                    random.setLargeFeatureSeed(SEED, x, z);
                    int pick = random.nextInt(set.structures().stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum());
                    for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                        if ((pick -= entry.weight()) >= 0) continue;
                        Structure.generateAt(this, entry.structure(), new ChunkPos(x, z), SEED);
                        break;
                    }
                }
            }
        }
        return super.loadChunk(pos);
    }

    /** A random tick of the block at pos, if it takes random ticks (stems grow this way). */
    public void randomTick(BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
    }

    /** Places a block as a player would: the state is set with UPDATE_ALL, which runs onPlace and shape updates. */
    public boolean placeBlock(Player player, BlockPos pos, BlockState state) {
        if (state == null) return false;
        return setBlock(pos, state, net.minecraft.world.level.block.Block.UPDATE_ALL);
    }

    /**
     * Places {@code block} at pos as a player would: the state comes from getStateForPlacement with a
     * BlockPlaceContext (so it faces the way the player looks), then it is set like above.
     */
    public boolean placeBlock(Player player, InteractionHand hand, BlockPos pos, net.minecraft.world.level.block.Block block) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        ItemStack stack = player != null ? player.getItemInHand(hand) : ItemStack.EMPTY;
        BlockState state = block.getStateForPlacement(
                new net.minecraft.world.item.context.BlockPlaceContext(this, player, hand, stack, hit));
        return placeBlock(player, pos, state);
    }

    /** A player using the block at pos with the item in hand: useItemOn, then useWithoutItem if that passes. */
    public InteractionResult useBlock(Player player, InteractionHand hand, BlockPos pos) {
        return useBlock(player, hand, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    public InteractionResult useBlock(Player player, InteractionHand hand, BlockHitResult hit) {
        BlockState state = getBlockState(hit.getBlockPos());
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult result = state.useItemOn(stack, this, player, hand, hit);
        if (result == InteractionResult.PASS && hand == InteractionHand.MAIN_HAND) {
            result = getBlockState(hit.getBlockPos()).useWithoutItem(this, player, hit);
        }
        return result;
    }

    /** A player breaking the block at pos: playerWillDestroy, then the block is removed. */
    public boolean breakBlock(Player player, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        state.getBlock().playerWillDestroy(this, pos, state, player);
        return removeBlock(pos, false);
    }
}
