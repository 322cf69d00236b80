// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

import java.util.ArrayList;
import java.util.List;

/** The client's connection: send() delivers a packet to the server at once and keeps it in sent. */
public class ClientPacketListener {
    public final List<ServerboundCustomPayloadPacket> sent = new ArrayList<>();

    public void send(ServerboundCustomPayloadPacket packet) {
        sent.add(packet);
        packet.send();
    }
}
