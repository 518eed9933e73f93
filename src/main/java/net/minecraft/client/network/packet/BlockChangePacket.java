/*
 * Carries an entity id and a block position, packed as one int followed by three shorts.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class BlockChangePacket extends Packet {

    public int entityId;
    public int x;
    public int y;
    public int z;

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        // Coordinates travel as signed shorts, so writeFields keeps only the low 16 bits of each,
        // and a value outside -32768..32767 comes back changed.
        this.x = dis.readShort();
        this.y = dis.readShort();
        this.z = dis.readShort();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeShort(this.x);
        dos.writeShort(this.y);
        dos.writeShort(this.z);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // 4 bytes for the int plus 2 for each of the three shorts: 4 + 6 = 10.
        return 10;
    }
}
