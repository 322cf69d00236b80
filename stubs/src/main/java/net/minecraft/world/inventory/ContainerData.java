// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.inventory;

// A few ints a menu keeps in step between server and client.
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
