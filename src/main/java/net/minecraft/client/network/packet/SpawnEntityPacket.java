package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;
import net.minecraft.game.entity.item.EntityItem;
import util.MathHelper;

public class SpawnEntityPacket extends Packet {

    public int entityId;
    public int x;
    public int y;
    public int z;
    public byte yaw;
    public byte pitch;
    public byte headYaw;
    public int objectType;
    public int objectData;
    public int velocity;

    public SpawnEntityPacket() {
    }

    public SpawnEntityPacket(EntityItem entity) {
        this.entityId = entity.entityId;
        this.objectType = entity.item.itemID;
        this.objectData = entity.item.stackSize;
        this.velocity = entity.item.itemDamage;
        this.x = MathHelper.floor(entity.posX * 32.0D);
        this.y = MathHelper.floor(entity.posY * 32.0D);
        this.z = MathHelper.floor(entity.posZ * 32.0D);
        this.yaw = (byte) ((int) (entity.motionX * 128.0D));
        this.pitch = (byte) ((int) (entity.motionY * 128.0D));
        this.headYaw = (byte) ((int) (entity.motionZ * 128.0D));
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        this.objectType = dis.readShort();
        this.objectData = dis.readByte();
        this.velocity = dis.readShort();
        this.x = dis.readInt();
        this.y = dis.readInt();
        this.z = dis.readInt();
        this.yaw = dis.readByte();
        this.pitch = dis.readByte();
        this.headYaw = dis.readByte();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeShort(this.objectType);
        dos.writeByte(this.objectData);
        dos.writeShort(this.velocity);
        dos.writeInt(this.x);
        dos.writeInt(this.y);
        dos.writeInt(this.z);
        dos.writeByte(this.yaw);
        dos.writeByte(this.pitch);
        dos.writeByte(this.headYaw);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        return 24;
    }
}
