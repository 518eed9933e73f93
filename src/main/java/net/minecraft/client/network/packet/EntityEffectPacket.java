/*
 * Carries an entity id, an effect id, an amplifier and two duration values as four ints and one
 * byte.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class EntityEffectPacket extends Packet {

    public int entityId;
    public int duration;
    public int effectId;
    public int amplifier;
    public int durationTicks;

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        this.effectId = dis.readInt();
        // The amplifier travels as one signed byte, so it comes back in -128..127 whatever int was
        // stored.
        this.amplifier = dis.readByte();
        this.durationTicks = dis.readInt();
        // duration is read last although it is declared first. The wire order is entityId,
        // effectId, amplifier, durationTicks, duration, and writeFields follows the same order.
        this.duration = dis.readInt();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeInt(this.effectId);
        dos.writeByte(this.amplifier);
        dos.writeInt(this.durationTicks);
        dos.writeInt(this.duration);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // 4 + 4 + 1 + 4 + 4 = 17.
        return 17;
    }
}
