// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to a set of players while visible. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    /** The player's client is told to show the bar (and to drop it on removal). */
    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) player.shownBossBars.add(this);
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) player.shownBossBars.remove(this);
    }

    public void removeAllPlayers() {
        players.forEach(player -> player.shownBossBars.remove(this));
        players.clear();
    }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }
}
