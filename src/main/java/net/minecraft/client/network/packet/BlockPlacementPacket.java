/*
 * Carries a block position, a direction and a status on the wire: x and z travel as four-byte ints
 * and the other three fields as single bytes, in the same order in writeFields and readFields.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class BlockPlacementPacket extends Packet
{
    public int x;
    public int y;
    public int z;
    public int direction;
    public int status;

    public BlockPlacementPacket()
    {
        this.immediate = true;
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException
    {
        this.x = stream.readInt();
        // read() returns 0 to 255 and write() keeps only the low eight bits, so a y of 300 arrives
        // as 44.
        this.y = stream.read();
        this.z = stream.readInt();
        this.direction = stream.read();
        this.status = stream.read();
    }

    @Override
    public void writeFields(DataOutputStream stream) throws IOException
    {
        stream.writeInt(this.x);
        stream.write(this.y);
        stream.writeInt(this.z);
        stream.write(this.direction);
        stream.write(this.status);
    }

    @Override
    public void accept(PacketHandler handler)
    {
        handler.handlePacket(this);
    }

    @Override
    public int getSize()
    {
        return 11;
    }
}
