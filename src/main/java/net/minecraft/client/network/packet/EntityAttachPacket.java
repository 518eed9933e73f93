/*
 * Pairs an entity id with a vehicle id, sent as two big-endian ints in that order.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class EntityAttachPacket extends Packet {

    public int entityId;
    public int vehicleId;

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        this.vehicleId = dis.readInt();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeInt(this.vehicleId);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // Two 4-byte ints make 8.
        return 8;
    }
}
