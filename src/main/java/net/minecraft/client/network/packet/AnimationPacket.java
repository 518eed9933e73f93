/*
 * Carries an entity id and an animation number, written as a four-byte int and one byte, for a
 * size of 5.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;
import net.minecraft.game.entity.Entity;

/**
 * An entity plays an animation; 1 is an arm swing.
 */
public class AnimationPacket extends Packet {
    public int entityId;
    public int animate;

    public AnimationPacket() {
    }

    public AnimationPacket(Entity entity, int animate) {
        this.entityId = entity.entityId;
        this.animate = animate;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        // readByte sign-extends, so an animation written as 200 reads back as -56; only values
        // from -128 to 127 round-trip.
        this.animate = dis.readByte();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeByte(this.animate);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        return 5;
    }
}
