/*
 * Carries an explosion's centre, its radius and the block positions it affects. Positions are held
 * in affectedBlocks as absolute Coordinates, but they travel as signed byte offsets from the
 * centre truncated to int. readFields and writeFields must therefore derive the same base from x,
 * y and z.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.network.PacketHandler;
import net.minecraft.world.chunk.Coordinates;

public class ExplosionPacket extends Packet {

    public double x;
    public double y;
    public double z;
    public float radius;
    public Set affectedBlocks;

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.x = dis.readDouble();
        this.y = dis.readDouble();
        this.z = dis.readDouble();
        this.radius = dis.readFloat();
        int count = dis.readInt();
        this.affectedBlocks = new HashSet();
        // (int) truncates toward zero, so a centre at x = -2.7 gives base -2, not -3. Both
        // directions use the same cast, so the offsets stay consistent.
        int baseX = (int) this.x;
        int baseY = (int) this.y;
        int baseZ = (int) this.z;

        // Block positions are sent as byte offsets from the explosion centre
        for (int index = 0; index < count; ++index) {
            // readByte is signed, so each offset lies in -128..127; for example, base 100 and byte
            // -3 give block 97.
            int blockX = dis.readByte() + baseX;
            int blockY = dis.readByte() + baseY;
            int blockZ = dis.readByte() + baseZ;
            this.affectedBlocks.add(new Coordinates(blockX, blockY, blockZ));
        }
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeDouble(this.x);
        dos.writeDouble(this.y);
        dos.writeDouble(this.z);
        dos.writeFloat(this.radius);
        dos.writeInt(this.affectedBlocks.size());
        int baseX = (int) this.x;
        int baseY = (int) this.y;
        int baseZ = (int) this.z;

        for (Object entry : this.affectedBlocks) {
            Coordinates position = (Coordinates) entry;
            int offsetX = position.x - baseX;
            int offsetY = position.y - baseY;
            int offsetZ = position.z - baseZ;
            // writeByte keeps only the low 8 bits, so an offset outside -128..127 does not survive
            // the round trip.
            dos.writeByte(offsetX);
            dos.writeByte(offsetY);
            dos.writeByte(offsetZ);
        }
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // Three 8-byte doubles, a 4-byte float and a 4-byte count make 32, plus 3 bytes per block;
        // 10 blocks give 62.
        return 32 + this.affectedBlocks.size() * 3;
    }
}
