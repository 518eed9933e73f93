/*
 * Client player for a networked game. It keeps ClientPlayerBase's local behaviour and adds
 * netHandler packets for chat, swings, item drops, respawning, closing screens and death, some of
 * them in place of the local handling. Each onUpdate runs the local update and then
 * sendMotionUpdates. sendMotionUpdates compares position and rotation with the last values sent
 * and picks the packet type that covers what changed.
 */
package net.minecraft.client.player;

import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.world.World;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Session;
import net.minecraft.client.network.NetHandler;
import net.minecraft.client.network.packet.AnimationPacket;
import net.minecraft.client.network.packet.ChatPacket;
import net.minecraft.client.network.packet.ClientCommandPacket;
import net.minecraft.client.network.packet.ModelChangePacket;
import net.minecraft.client.network.packet.PlayerAbilitiesPacket;
import net.minecraft.client.network.packet.PlayerActionPacket;
import net.minecraft.client.network.packet.PlayerLookPacket;
import net.minecraft.client.network.packet.PlayerPacket;
import net.minecraft.client.network.packet.PlayerPositionLookPacket;
import net.minecraft.client.network.packet.PlayerPositionPacket;

public class NetworkClientPlayer extends ClientPlayerBase
{
    public NetHandler netHandler;
    /**
     * Counts calls to sendMotionUpdates. flushBuffer runs on every 21st call, because the check
     * reads the value before incrementing it.
     */
    private int sendTicks;
    private boolean healthInitialized;
    private double lastX;
    private double lastY;
    /**
     * posY, sent alongside the bounding-box minY as a second vertical value.
     */
    private double lastStance;
    private double lastZ;
    private float lastYaw;
    private float lastPitch;
    private boolean lastOnGround;
    private int idleTicks;

    public NetworkClientPlayer(Minecraft minecraft, World world, Session session, NetHandler netHandler)
    {
        super(minecraft, world, session, 0);
        this.sendTicks = 0;
        this.healthInitialized = false;
        this.lastOnGround = false;
        this.idleTicks = 0;
        this.netHandler = netHandler;
    }

    @Override
    public boolean attackEntityFrom(Entity attacker, int damage)
    {
        // Always reports no damage taken. Health is only set through setHealth(int).
        return false;
    }

    @Override
    public void onHealthChanged(int amount) {}

    @Override
    public void onUpdate()
    {
        // Neither the local update nor any packet happens while world.blockExists is false at
        // height 64 under the player's x and z.
        if (this.world.blockExists(util.MathHelper.floor(this.posX), 64, util.MathHelper.floor(this.posZ)))
        {
            super.onUpdate();
            this.sendMotionUpdates();
        }
    }

    public void sendMotionUpdates()
    {
        if (this.sendTicks++ == 20)
        {
            this.flushBuffer();
            this.sendTicks = 0;
        }

        double deltaX = this.posX - this.lastX;
        double deltaMinY = this.boundingBox.minY - this.lastY;
        double deltaStance = this.posY - this.lastStance;
        double deltaZ = this.posZ - this.lastZ;
        double deltaYaw = this.rotationYaw - this.lastYaw;
        double deltaPitch = this.rotationPitch - this.lastPitch;
        // Any nonzero difference from the last values sent counts, so changes are measured against
        // what was last sent rather than against the previous tick.
        boolean moved = deltaMinY != 0.0D || deltaStance != 0.0D || deltaX != 0.0D || deltaZ != 0.0D;
        boolean rotated = deltaYaw != 0.0D || deltaPitch != 0.0D;

        if (this.ridingEntity != null)
        {
            // While riding, the vertical components are sent as -999.
            if (rotated)
            {
                // motionX and motionZ take the place of the position.
                this.netHandler.sendPacket(new PlayerPositionLookPacket(this.motionX, -999.0D, -999.0D, this.motionZ, this.rotationYaw, this.rotationPitch, this.onGround));
            }
            else
            {
                this.netHandler.sendPacket(new PlayerPositionPacket(this.motionX, -999.0D, -999.0D, this.motionZ, this.onGround));
            }

            // Clearing moved keeps the position baseline from the last update sent before riding,
            // so the first move after dismounting is measured from there.
            moved = false;
        }
        else if (moved && rotated)
        {
            this.netHandler.sendPacket(new PlayerPositionLookPacket(this.posX, this.boundingBox.minY, this.posY, this.posZ, this.rotationYaw, this.rotationPitch, this.onGround));
            this.idleTicks = 0;
        }
        else if (moved)
        {
            this.netHandler.sendPacket(new PlayerPositionPacket(this.posX, this.boundingBox.minY, this.posY, this.posZ, this.onGround));
            this.idleTicks = 0;
        }
        else if (rotated)
        {
            this.netHandler.sendPacket(new PlayerLookPacket(this.rotationYaw, this.rotationPitch, this.onGround));
            this.idleTicks = 0;
        }
        else
        {
            // With nothing changed, a bare on-ground packet still goes out each call. idleTicks
            // restarts when the ground state flips or after it passes 200, and otherwise counts
            // up.
            this.netHandler.sendPacket(new PlayerPacket(this.onGround));

            if (this.lastOnGround != this.onGround || this.idleTicks > 200)
            {
                this.idleTicks = 0;
            }
            else
            {
                ++this.idleTicks;
            }
        }

        this.lastOnGround = this.onGround;

        // Only the values that were just sent become the new baseline.
        if (moved)
        {
            this.lastX = this.posX;
            this.lastY = this.boundingBox.minY;
            this.lastStance = this.posY;
            this.lastZ = this.posZ;
        }

        if (rotated)
        {
            this.lastYaw = this.rotationYaw;
            this.lastPitch = this.rotationPitch;
        }
    }

    @Override
    public void dropCurrentItem()
    {
        // Dropping is reported with a PlayerActionPacket in place of the base behaviour.
        this.netHandler.sendPacket(new PlayerActionPacket(4, 0, 0, 0, 0));
    }

    private void flushBuffer()
    {
    }

    @Override
    protected void collideWithItem(EntityItem item) {}

    @Override
    public void sendChat(String message)
    {
        // Chat goes to netHandler rather than to the local chat display.
        this.netHandler.sendPacket(new ChatPacket(message));
    }

    @Override
    public void startSwing()
    {
        super.startSwing();
        this.netHandler.sendPacket(new AnimationPacket(this, 1));
    }

    @Override
    public void respawnPlayer()
    {
        this.flushBuffer();
        // Replaces the base respawn, which changes dimension locally, with a ClientCommandPacket.
        this.netHandler.sendPacket(new ClientCommandPacket((byte)0, 0));
    }

    @Override
    protected void applyDamage(int amount)
    {
        this.health -= amount;
    }

    @Override
    public void closeScreen()
    {
        // openContainer is read here, before the cursor item is cleared and the base close runs.
        this.netHandler.sendPacket(new ModelChangePacket(this.openContainer.texture));
        this.inventory.setCursorItem(null);
        super.closeScreen();
    }

    @Override
    public void setHealth(int health)
    {
        // Both branches assign the value directly, with none of the base hurt effects; the flag
        // only records that a first value has arrived.
        if (this.healthInitialized)
        {
            this.health = health;
        }
        else
        {
            this.health = health;
            this.healthInitialized = true;
        }
    }

    @Override
    public void onDeath()
    {
        // Death sends a PlayerAbilitiesPacket built from the current abilities.
        this.netHandler.sendPacket(new PlayerAbilitiesPacket(this.abilities));
    }
}
