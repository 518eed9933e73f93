/*
 * Describes another player for spawning: entity id, name, fixed-point position, packed angles and
 * the id of the held item. The Player constructor does the conversions, and readFields and
 * writeFields use the same order.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;
import net.minecraft.entity.player.Player;
import net.minecraft.game.item.ItemStack;
import util.MathHelper;

public class SpawnPlayerPacket extends Packet {

    public int entityId;
    public String playerName;
    public int x;
    public int y;
    public int z;
    public byte yaw;
    public byte pitch;
    public int currentItem;

    public SpawnPlayerPacket() {
    }

    public SpawnPlayerPacket(Player player) {
        this.entityId = player.entityId;
        this.playerName = player.username;
        // Position uses floored 1/32-block units, so posY 64.5 gives 2064.
        this.x = MathHelper.floor(player.posX * 32.0D);
        this.y = MathHelper.floor(player.posY * 32.0D);
        this.z = MathHelper.floor(player.posZ * 32.0D);
        // Angles become one byte each, at 256 steps per full turn: yaw 90 gives 64, and 270 gives
        // 192, which the byte cast stores as -64.
        this.yaw = (byte) (player.rotationYaw * 256.0F / 360.0F);
        this.pitch = (byte) (player.rotationPitch * 256.0F / 360.0F);
        ItemStack heldItem = player.inventory.getCurrentItem();
        // With an empty hand the item id sent is 0.
        this.currentItem = heldItem != null ? heldItem.itemID : 0;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        // The name is read with readString and a limit of 16, and written with writeString.
        this.playerName = readString(dis, 16);
        this.x = dis.readInt();
        this.y = dis.readInt();
        this.z = dis.readInt();
        this.yaw = dis.readByte();
        this.pitch = dis.readByte();
        this.currentItem = dis.readShort();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        writeString(this.playerName, dos);
        dos.writeInt(this.x);
        dos.writeInt(this.y);
        dos.writeInt(this.z);
        dos.writeByte(this.yaw);
        dos.writeByte(this.pitch);
        dos.writeShort(this.currentItem);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        return 28;
    }
}
