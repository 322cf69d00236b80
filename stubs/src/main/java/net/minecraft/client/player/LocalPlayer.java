// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.util.UUID;

import org.jspecify.annotations.Nullable;

/**
 * The client copy of the joined player (same UUID). Its equipment is read from the server player with that UUID
 * while one is running, as the game keeps it in sync; messages sent to it are kept in its own list.
 */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** The server player this is the client copy of, or null when no server has it. */
    public @Nullable ServerPlayer serverPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.getPlayerList().getPlayer(getUUID());
    }

    /** Where the player stands: the server player's place while one is running, as the game keeps them together. */
    @Override
    public net.minecraft.world.phys.Vec3 position() {
        ServerPlayer server = serverPlayer();
        return server != null ? server.position() : super.position();
    }

    @Override
    public double getX() {
        return position().x;
    }

    @Override
    public double getY() {
        return position().y;
    }

    @Override
    public double getZ() {
        return position().z;
    }

    /** A book with writable content opens the book editor. */
    @Override
    public void openItemGui(ItemStack stack, net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.component.WritableBookContent content =
                stack.get(net.minecraft.core.component.DataComponents.WRITABLE_BOOK_CONTENT);
        if (content != null) {
            net.minecraft.client.Minecraft.getInstance().setScreen(
                    new net.minecraft.client.gui.screens.inventory.BookEditScreen(this, stack, hand, content));
        }
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        ServerPlayer server = serverPlayer();
        return server != null ? server.getItemBySlot(slot) : super.getItemBySlot(slot);
    }
}
