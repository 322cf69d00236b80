// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.player;

/** What a player may do: creative building, flying, invulnerability. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
}
