/*
 * Fieldless packet with no wire id; accept calls the handler's matching overload.
 */
package net.minecraft.client.network.packet;

import net.minecraft.client.network.PacketHandler;

public class UpdateTimePacket extends Packet {

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }
}
