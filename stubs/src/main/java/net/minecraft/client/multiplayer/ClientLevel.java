// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The client's view of a level. With one process playing both sides, it mirrors the server level it was made from:
 * entities, blocks, time and darkness are read from there (anything added to this level itself is found as well).
 */
public class ClientLevel extends Level implements net.minecraft.client.renderer.block.BlockAndTintGetter {
    private final @Nullable Level serverLevel;

    /** A client level that mirrors this server level. */
    public ClientLevel(Level serverLevel) {
        super(serverLevel.dimension(), serverLevel.registryAccess(), true);
        this.serverLevel = serverLevel;
    }

    /** A client level of its own (nothing to mirror). */
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
        this.serverLevel = null;
    }

    public @Nullable Level serverLevel() {
        return serverLevel;
    }

    @Override
    public @Nullable Entity getEntity(int id) {
        Entity own = super.getEntity(id);
        return own != null || serverLevel == null ? own : serverLevel.getEntity(id);
    }

    @Override
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) {
        return serverLevel == null ? super.getBlockState(pos) : serverLevel.getBlockState(pos);
    }

    @Override
    public long getGameTime() {
        return serverLevel == null ? super.getGameTime() : serverLevel.getGameTime();
    }

    @Override
    public long getDayTime() {
        return serverLevel == null ? super.getDayTime() : serverLevel.getDayTime();
    }

    @Override
    public long getOverworldClockTime() {
        return serverLevel == null ? super.getOverworldClockTime() : serverLevel.getOverworldClockTime();
    }

    @Override
    public boolean isDarkOutside() {
        return serverLevel == null ? super.isDarkOutside() : serverLevel.isDarkOutside();
    }
}
