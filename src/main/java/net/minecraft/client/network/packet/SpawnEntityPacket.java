/*
 * Describes a dropped item entity for spawning: its id, item id, stack size, damage, position and
 * motion. The EntityItem constructor turns world doubles into compact fixed-point ints and bytes.
 * readFields and writeFields then move those values in the same field order.
 */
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
    public byte motionX;
    public byte motionY;
    public byte motionZ;
    public int itemId;
    public int count;
    public int itemDamage;

    public SpawnEntityPacket() {
    }

    public SpawnEntityPacket(EntityItem entity) {
        this.entityId = entity.entityId;
        this.itemId = entity.item.itemID;
        this.count = entity.item.stackSize;
        this.itemDamage = entity.item.itemDamage;
        // Position is stored in floored 1/32-block units: posX 10.4 gives floor(332.8) = 332,
        // which decodes to 10.375.
        this.x = MathHelper.floor(entity.posX * 32.0D);
        this.y = MathHelper.floor(entity.posY * 32.0D);
        this.z = MathHelper.floor(entity.posZ * 32.0D);
        // Motion is scaled by 128 and narrowed to a byte, and the cast truncates toward zero:
        // motionX 0.25 gives 32.
        this.motionX = (byte) (entity.motionX * 128.0D);
        this.motionY = (byte) (entity.motionY * 128.0D);
        this.motionZ = (byte) (entity.motionZ * 128.0D);
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        this.itemId = dis.readShort();
        // Stack size goes out as a signed byte, while item id and damage go as shorts.
        this.count = dis.readByte();
        this.itemDamage = dis.readShort();
        this.x = dis.readInt();
        this.y = dis.readInt();
        this.z = dis.readInt();
        this.motionX = dis.readByte();
        this.motionY = dis.readByte();
        this.motionZ = dis.readByte();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeShort(this.itemId);
        dos.writeByte(this.count);
        dos.writeShort(this.itemDamage);
        dos.writeInt(this.x);
        dos.writeInt(this.y);
        dos.writeInt(this.z);
        dos.writeByte(this.motionX);
        dos.writeByte(this.motionY);
        dos.writeByte(this.motionZ);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // 4 + 2 + 1 + 2 + 12 + 3 = 24.
        return 24;
    }
}
