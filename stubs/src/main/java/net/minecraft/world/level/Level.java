// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * A level: a block map over flat ground (grass at y 63, dirt 59-62, stone below, air from y 64),
 * block entities with their tickers, entities, time, scheduled block ticks, and the sounds,
 * particles and dropped items asked for, kept in public lists.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;
    /** Top of the flat ground (the grass layer). */
    public static final int GROUND_Y = 63;
    private static final int MAX_SHAPE_UPDATES = 512;
    /** Random ticks per chunk section and tick (the game rule's default). */
    private static final int RANDOM_TICK_SPEED = 3;

    /** A sound asked for by playSound. */
    public record PlayedSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource soundSource,
                              float volume, float pitch) {}

    /** Particles asked for by addParticle (count 0) or sendParticles. */
    public record SpawnedParticles(ParticleOptions type, double x, double y, double z, int count,
                                   double xDist, double yDist, double zDist, double speed) {}

    /** An item stack the level was asked to drop (Block.popResource, a campfire's cooked food...). */
    public record PoppedItem(BlockPos pos, ItemStack stack) {}

    private record ScheduledTick(BlockPos pos, Block block, long triggerTick, long order) {}

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private RegistryAccess registryAccess;
    public final RandomSource random = RandomSource.create();

    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** Section key (section coordinates packed like a BlockPos) -> keys of the set positions in it. */
    private final Map<Long, Set<Long>> sectionIndex = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long tickOrder;
    protected final Set<Long> loadedChunks = new HashSet<>();

    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final List<Player> players = new ArrayList<>();

    protected long gameTime;
    protected long dayTime;
    private boolean raining;
    private Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;
    private Holder<Biome> biome;

    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticles> particles = new ArrayList<>();
    public final List<PoppedItem> poppedItems = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    // ---- height ----

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }

    // ---- blocks ----

    /** What an unset position holds: the flat ground. */
    protected BlockState groundState(int y) {
        if (y > GROUND_Y || y < getMinY()) return Blocks.AIR.defaultBlockState();
        if (y == GROUND_Y) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (y >= GROUND_Y - 4) return Blocks.DIRT.defaultBlockState();
        return Blocks.STONE.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state != null ? state : groundState(pos.getY());
    }

    /** True when some block was set in the 16x16x16 section with these section coordinates. */
    public boolean hasSetBlocksInSection(int sectionX, int sectionY, int sectionZ) {
        Set<Long> set = sectionIndex.get(BlockPos.asLong(sectionX, sectionY, sectionZ));
        return set != null && !set.isEmpty();
    }

    /** Stand-in: every position set through setBlock with its current state. */
    public Map<BlockPos, BlockState> getSetBlocks() {
        Map<BlockPos, BlockState> out = new LinkedHashMap<>();
        blocks.forEach((k, v) -> out.put(BlockPos.of(k), v));
        return out;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, MAX_SHAPE_UPDATES);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        blocks.put(at.asLong(), state);
        sectionIndex.computeIfAbsent(BlockPos.asLong(at.getX() >> 4, at.getY() >> 4, at.getZ() >> 4), k -> new HashSet<>())
                .add(at.asLong());

        boolean blockChanged = old.getBlock() != state.getBlock();
        if (blockChanged) {
            if (blockEntities.containsKey(at.asLong())) removeBlockEntity(at);
            if (!isClientSide && this instanceof net.minecraft.server.level.ServerLevel sl) {
                old.affectNeighborsAfterRemoval(sl, at, false);
            }
        }
        BlockEntity be = blockEntities.get(at.asLong());
        if (be != null) {
            be.setBlockState(state);
            updateTicker(be);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(at, state);
            if (created != null) setBlockEntity(created);
        }
        if (!isClientSide) {
            state.onPlace(this, at, old, false);
        }
        // Only neighbour shapes are updated, and the UPDATE_NEIGHBORS bit is never read. Unlike
        // the game, nothing calls neighborChanged on adjacent blocks, and no light or client
        // update follows.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            updateNeighbourShapes(at, state, flags & ~(Block.UPDATE_KNOWN_SHAPE | 32), recursionLeft - 1);
        }
        return true;
    }

    /** Tells the six neighbours that the block at {@code pos} changed; each may change its own state. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.relative(dir);
            BlockState neighbor = getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(this, this, neighborPos, dir.getOpposite(), pos, state, random);
            if (updated != neighbor) {
                if (updated.isAir() && !neighbor.isAir()) {
                    destroyBlock(neighborPos, false, null, recursionLeft);
                } else {
                    setBlock(neighborPos, updated, flags & ~Block.UPDATE_KNOWN_SHAPE, recursionLeft);
                }
            }
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // This is always air here. The game puts the position's fluid back as a block, so removing
        // a waterlogged block leaves water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        return destroyBlock(pos, dropBlock, breaker, MAX_SHAPE_UPDATES);
    }

    /** Replaces the block with air; no loot tables here, so nothing drops. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        // dropBlock and breaker are not read, and no break-effect level event is sent. Air
        // replaces even a waterlogged block, where the game leaves the water behind.
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    // ---- block entities ----

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        long key = blockEntity.getBlockPos().asLong();
        BlockEntity old = blockEntities.put(key, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        updateTicker(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        tickers.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }

    /** The ticker is chosen from the block state when the block entity arrives and whenever its state changes. */
    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        long key = be.getBlockPos().asLong();
        BlockState state = be.getBlockState();
        BlockEntityTicker<BlockEntity> ticker = null;
        if (state.getBlock() instanceof EntityBlock eb) {
            ticker = (BlockEntityTicker<BlockEntity>) eb.getTicker(this, state, be.getType());
        }
        if (ticker != null) tickers.put(key, ticker);
        else tickers.remove(key);
    }

    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockEntityTicker<BlockEntity> ticker = tickers.get(be.getBlockPos().asLong());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }

    // ---- scheduled ticks ----

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.immutable();
        for (ScheduledTick t : scheduledTicks) {
            if (t.pos().equals(at) && t.block() == block) return;
        }
        scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay, tickOrder++));
    }

    /** Runs the due block ticks whose block is still at its position (server levels only). */
    protected void runScheduledTicks(net.minecraft.server.level.ServerLevel self) {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.triggerTick() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        due.sort((a, b) -> a.triggerTick() != b.triggerTick()
                ? Long.compare(a.triggerTick(), b.triggerTick()) : Long.compare(a.order(), b.order()));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(self, t.pos(), random);
        }
    }

    /** Random ticks at random positions of each loaded chunk section that holds set blocks (flat ground never acts on one). */
    protected void runRandomTicks(net.minecraft.server.level.ServerLevel self) {
        for (long key : List.copyOf(sectionIndex.keySet())) {
            BlockPos section = BlockPos.of(key);
            if (!loadedChunks.contains(ChunkPos.asLong(section.getX(), section.getZ()))) continue;
            for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                self.randomTick(new BlockPos((section.getX() << 4) + random.nextInt(16), (section.getY() << 4) + random.nextInt(16),
                        (section.getZ() << 4) + random.nextInt(16)));
            }
        }
    }

    // ---- heightmaps ----

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockState s = getBlockState(new BlockPos(x, y, z));
            // Every type other than the two world-surface ones counts solid blocks only. The
            // game's motion-blocking maps also count fluids, and its no-leaves map skips leaves.
            boolean counts = switch (type) {
                case WORLD_SURFACE, WORLD_SURFACE_WG -> !s.isAir();
                default -> s.isSolid();
            };
            if (counts) return y + 1;
        }
        return getMinY();
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Every position gets the same cached biome: plains when the registry has it, or a bare
        // direct biome when it does not or the lookup throws. The game looks the biome up per
        // position.
        if (biome == null) {
            ResourceKey<Biome> plains = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains"));
            Holder<Biome> found = null;
            try {
                found = registryAccess() == null ? null
                        : registryAccess().lookupOrThrow(Registries.BIOME).get(plains).orElse(null);
            } catch (RuntimeException noBiomeRegistry) {
                found = null;
            }
            biome = found != null ? found : Holder.direct(new Biome());
        }
        return biome;
    }

    // ---- chunks ----

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        // This builds a new chunk object on each call, so two calls never return the same
        // instance. The game hands back its loaded chunk.
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    /** Stand-in for the host loading a chunk: posts ChunkEvent.Load once per chunk; true the first time. */
    public boolean loadChunk(ChunkPos pos) {
        if (!loadedChunks.add(pos.toLong())) return false;
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(getChunk(pos.x(), pos.z()), this, true));
        return true;
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        // No EntityJoinLevelEvent is posted here, and adding the same entity again returns true.
        // The game refuses any UUID it already tracks.
        Entity same = entitiesByUuid.get(entity.getUUID());
        if (same != null && same != entity) return false;
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        if (entity instanceof Player p && !players.contains(p)) players.add(p);
        return true;
    }

    public Entity getEntity(int id) {
        return entitiesById.get(id);
    }

    public Entity getEntity(UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return e != null && !e.isRemoved() ? e : null;
    }

    public Iterable<Entity> getAllEntities() {
        return Collections.unmodifiableCollection(entitiesById.values());
    }

    public List<? extends Player> players() {
        return Collections.unmodifiableList(players);
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players) {
            if (p.getUUID().equals(uuid)) return p;
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) {
        return getEntitiesOfClass(clazz, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entitiesById.values())) {
            if (e.isRemoved() || !clazz.isInstance(e)) continue;
            T t = clazz.cast(e);
            if (e.getBoundingBox().intersects(box) && predicate.test(t)) out.add(t);
        }
        return out;
    }

    /** True when no block collision box overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // The entity argument is not read, and only block shapes in the cells the box covers are
        // tested. The game also checks entity collision boxes, the world border, and the block
        // below for shapes taller than one block, such as fences.
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(p).getCollisionShape(this, p);
                    if (!shape.isEmpty() && shape.move(x, y, z).intersects(box)) return false;
                }
            }
        }
        return true;
    }

    public boolean noCollision(AABB box) {
        return noCollision(null, box);
    }

    /** Ticks every entity once (passengers ride along through rideTick) and drops the removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entitiesById.values())) {
            if (!e.isRemoved() && !e.isPassenger()) {
                e.tick();
                tickPassengers(e);
            }
        }
        entitiesById.values().removeIf(Entity::isRemoved);
        entitiesByUuid.values().removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            if (passenger.isRemoved() || passenger.getVehicle() != vehicle) continue;
            passenger.rideTick();
            tickPassengers(passenger);
        }
    }

    // ---- time, weather, difficulty ----

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** The overworld's day clock (this level's own clock here). */
    public long getOverworldClockTime() {
        return dayTime;
    }

    /** Night: day clock between 13000 and 23000 (mod 24000). */
    public boolean isDarkOutside() {
        long t = Math.floorMod(getOverworldClockTime(), 24000L);
        return t >= 13000L && t < 23000L;
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Inhabited time is fixed at 0 and moon brightness at 1. The game reads the chunk's
        // inhabited time and the moon phase instead.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, 1.0F);
    }

    // ---- sounds and particles ----

    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource soundSource, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, soundSource, volume, pitch);
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource soundSource,
                          float volume, float pitch) {
        sounds.add(new PlayedSound(source, x, y, z, sound, soundSource, volume, pitch));
    }

    public void playSound(Entity source, double x, double y, double z, Holder<SoundEvent> sound, SoundSource soundSource,
                          float volume, float pitch) {
        playSound(source, x, y, z, sound.value(), soundSource, volume, pitch);
    }

    public void playSound(Entity source, BlockPos pos, Holder<SoundEvent> sound, SoundSource soundSource, float volume, float pitch) {
        playSound(source, pos, sound.value(), soundSource, volume, pitch);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new SpawnedParticles(type, x, y, z, 0, xSpeed, ySpeed, zSpeed, 0.0));
    }
}
