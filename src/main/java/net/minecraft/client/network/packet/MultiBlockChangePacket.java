/*
 * Serialises an entity id, a flag byte, a position and a record count. One short offset triple
 * follows only when the count is positive.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class MultiBlockChangePacket extends Packet {

    public int entityId;
    public int x;
    public int y;
    public int z;
    public int xOffset;
    public int yOffset;
    public int zOffset;
    public int flags;
    public int recordCount;

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        // flags sits between entityId and the position on the wire, not in declaration order.
        this.flags = dis.readByte();
        this.x = dis.readInt();
        this.y = dis.readInt();
        this.z = dis.readInt();
        this.recordCount = dis.readInt();

        // The offsets are on the wire only when recordCount > 0, and writeFields applies the same
        // test. With a count of 0 or less the offsets keep whatever they held, which is 0 on a new
        // packet.
        if (this.recordCount > 0) {
            this.xOffset = dis.readShort();
            this.yOffset = dis.readShort();
            this.zOffset = dis.readShort();
        }
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeByte(this.flags);
        dos.writeInt(this.x);
        dos.writeInt(this.y);
        dos.writeInt(this.z);
        dos.writeInt(this.recordCount);

        if (this.recordCount > 0) {
            dos.writeShort(this.xOffset);
            dos.writeShort(this.yOffset);
            dos.writeShort(this.zOffset);
        }
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // The fixed part is 4 + 1 + 4 + 4 + 4 + 4 = 21; a positive recordCount adds three shorts
        // (6 bytes) for 27.
        return 21 + (this.recordCount <= 0 ? 0 : 6);
    }
}
