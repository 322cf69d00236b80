// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/** A client-to-server packet carrying a mod payload. */
public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) {
    /** Delivers the payload to the server-bound handler (what the connection does on send). */
    public void send() {
        PacketDistributor.sendToServer(payload);
    }
}
