// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.network;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Sends payloads between the one server and the one client of the stand-in: each payload is written
 * through its type's registered codec to bytes, read back, and given to the other side's handler.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** Server to client: the handler runs with the client's local player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        RegistryAccess registries = player.level().registryAccess();
        Player receiver = Minecraft.getInstance().player;
        deliver(PayloadRegistrar.TO_CLIENT, payload, registries, receiver);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_CLIENT, p, registries, receiver);
    }

    /** Client to server: the handler runs with the server player that has the local player's UUID. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player local = Minecraft.getInstance().player;
        if (local == null) throw new IllegalStateException("No client player to send from");
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("No server running");
        ServerPlayer sender = server.getPlayerList().getPlayer(local.getUUID());
        if (sender == null) throw new IllegalStateException("No server player for " + local.getUUID());
        RegistryAccess registries = sender.level().registryAccess();
        deliver(PayloadRegistrar.TO_SERVER, payload, registries, sender);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_SERVER, p, registries, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Entry<?>> table,
            CustomPacketPayload payload, RegistryAccess registries, Player receiver) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) table.get(payload.type());
        if (entry == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(registries);
        entry.codec().encode(out, (T) payload);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(out.toByteArray(), registries);
        T decoded = entry.codec().decode(in);
        if (in.isReadable())
            throw new IllegalStateException(in.readableBytes() + " bytes left after decoding " + payload.type().id());
        entry.handler().handle(decoded, () -> receiver);
    }
}
