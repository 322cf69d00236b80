// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The server's copy of a joined player. Stand-in constructors take the server, level and name
 * (and optionally the UUID); joining (player list, level) is the game's part.
 */
public class ServerPlayer extends Player {
    /**
     * Set by the stand-in game to open the client side of a menu this player opened (the screen
     * registered for its MenuType), with the extra data written by openMenu's writer.
     */
    public static MenuOpenListener menuOpenListener;

    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** The boss bars sent to this player's client (ServerBossEvent adds and removes itself). */
    final java.util.Set<ServerBossEvent> shownBossBars = new java.util.LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, name, UUID.randomUUID());
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, uuid, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The advancements this player has done (kept for a run to read). */
    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** Stand-in: the boss bars this player's screen shows (the visible ones sent to it). */
    public java.util.List<ServerBossEvent> getBossBars() {
        return shownBossBars.stream().filter(ServerBossEvent::isVisible).toList();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        OptionalInt id = super.openMenu(provider, extraData);
        if (id.isPresent() && containerMenu != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level().registryAccess());
            extraData.accept(buf);
            if (menuOpenListener != null) {
                menuOpenListener.opened(this, containerMenu, provider, buf);
            }
        }
        return id;
    }

    @FunctionalInterface
    public interface MenuOpenListener {
        void opened(ServerPlayer player, AbstractContainerMenu menu, MenuProvider provider, RegistryFriendlyByteBuf extraData);
    }
}
