/*
 * Moves four player ability flags as one byte each, built empty for readFields to fill or copied
 * from a PlayerAbilities object for sending, and handed to a PacketHandler through accept.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;
import net.minecraft.entity.player.PlayerAbilities;

public class PlayerAbilitiesPacket extends Packet
{
    public boolean invulnerable;
    public boolean flying;
    public boolean allowFlying;
    public boolean creativeMode;

    /**
     * All flags start false, the state a packet holds before readFields fills it.
     */
    public PlayerAbilitiesPacket()
    {
        this.invulnerable = false;
        this.flying = false;
        this.allowFlying = false;
        this.creativeMode = false;
    }

    public PlayerAbilitiesPacket(PlayerAbilities abilities)
    {
        this.invulnerable = false;
        this.flying = false;
        this.allowFlying = false;
        this.creativeMode = false;
        // The four flags are copied when the packet is built, so later changes to the abilities
        // object do not reach this packet.
        this.invulnerable = abilities.invulnerable;
        this.flying = abilities.flying;
        this.allowFlying = abilities.allowFlying;
        this.creativeMode = abilities.creativeMode;
    }

    /**
     * Reads one boolean per flag, in the same order writeFields writes them.
     */
    @Override
    public void readFields(DataInputStream stream) throws IOException
    {
        this.invulnerable = stream.readBoolean();
        this.flying = stream.readBoolean();
        this.allowFlying = stream.readBoolean();
        this.creativeMode = stream.readBoolean();
    }

    /**
     * The wire order is invulnerable, flying, allowFlying, creativeMode. Changing it breaks
     * compatibility with readFields.
     */
    @Override
    public void writeFields(DataOutputStream stream) throws IOException
    {
        stream.writeBoolean(this.invulnerable);
        stream.writeBoolean(this.flying);
        stream.writeBoolean(this.allowFlying);
        stream.writeBoolean(this.creativeMode);
    }

    @Override
    public void accept(PacketHandler handler)
    {
        // Picks the handler overload for this packet type.
        handler.handlePacket(this);
    }

    @Override
    public int getSize()
    {
        // writeBoolean emits one byte per flag, so four flags make four bytes.
        return 4;
    }
}
