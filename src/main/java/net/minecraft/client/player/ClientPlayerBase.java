/*
 * Local player entity that takes its movement from a MovementInput, saves and loads its score and
 * inventory as NBT, and opens chest, sign, crafting and furnace screens through the Minecraft
 * instance. Each tick, onLivingUpdate refreshes the input before the base update, and
 * updateMovement then copies the input's strafe, forward and jump values into the entity.
 * setHealth turns a lower health value into hurt effects.
 */
package net.minecraft.client.player;

import data.nbt.tag.CompoundTag;
import data.nbt.tag.ListTag;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.game.IInventory;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.world.World;
import net.minecraft.game.level.block.tileentity.FurnaceTileEntity;
import net.minecraft.game.level.block.tileentity.TileEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Session;
import net.minecraft.client.screen.editor.SignEditScreen;
import net.minecraft.client.gui.container.ChestScreen;
import net.minecraft.client.gui.container.CraftingScreen;
import net.minecraft.client.gui.container.FurnaceScreen;
import net.minecraft.client.particle.EntityCritFX;
import net.minecraft.entity.player.Player;

public class ClientPlayerBase extends Player
{
    /**
     * Must be set before the first onLivingUpdate, which calls update() on it every tick.
     */
    public MovementInput input;
    private Minecraft mc;
    /**
     * Starts with the session username as its only entry.
     */
    public List aliases;

    public ClientPlayerBase(Minecraft minecraft, World world, Session session, int dimension)
    {
        super(world);
        this.mc = minecraft;
        this.dimension = dimension;
        this.aliases = new ArrayList();
        this.aliases.add(session.username);

        // With a world, any previous player is removed from it and this one becomes
        // minecraft.player; without a world, minecraft.player is left unchanged.
        if (world != null)
        {
            if (minecraft.player != null)
            {
                world.removeEntity(minecraft.player);
            }

            minecraft.player = this;
        }

        // A skin address is only built for a non-empty username.
        if (session != null && session.username != null && session.username.length() > 0)
        {
            this.skinUrl = "http://www.minecraft.net/skin/" + session.username + ".png";
        }

        this.username = session.username;
    }

    @Override
    public void setPosition(double x, double y, double z)
    {
        super.setPosition(x, y, z);
    }

    @Override
    protected void updateMovement()
    {
        super.updateMovement();
        // Runs after the base step, so these three fields hold the input's values for this tick
        // whatever that step left in them.
        this.moveStrafing = this.input.moveStrafe;
        this.moveForward = this.input.moveForward;
        this.isJumping = this.input.jump;
    }

    @Override
    public void onLivingUpdate()
    {
        // On a world that is not remote, any mount is dropped every tick.
        if (!this.world.isRemote && this.ridingEntity != null)
        {
            this.mountEntity(null);
        }

        // The input is refreshed first so keys changed since the last tick apply to this tick's
        // movement.
        this.input.update();
        super.onLivingUpdate();
    }

    @Override
    public void writeToNBT(CompoundTag tag)
    {
        super.writeToNBT(tag);
        tag.setInteger("Score", this.score);
        ListTag slots = new ListTag();

        int slot;
        CompoundTag slotTag;

        for (slot = 0; slot < inventory.mainInventory.length; ++slot)
        {
            if (inventory.mainInventory[slot] != null)
            {
                slotTag = new CompoundTag();
                // Main slots are saved under their own index, starting at 0.
                slotTag.setByte("Slot", (byte)slot);
                inventory.mainInventory[slot].writeToNBT(slotTag);
                slots.appendTag(slotTag);
            }
        }

        // Armor slots are stored with an offset of 100.
        for (slot = 0; slot < inventory.armorInventory.length; ++slot)
        {
            if (inventory.armorInventory[slot] != null)
            {
                slotTag = new CompoundTag();
                slotTag.setByte("Slot", (byte)(slot + 100));
                inventory.armorInventory[slot].writeToNBT(slotTag);
                slots.appendTag(slotTag);
            }
        }

        tag.setTag("Inventory", slots);
    }

    @Override
    public final void readFromNBT(CompoundTag tag)
    {
        super.readFromNBT(tag);
        this.score = tag.getInteger("Score");
        ListTag slots = tag.getTagList("Inventory");
        // Fresh arrays of 36 and 4 slots discard the current contents, so any slot missing from
        // the list stays empty.
        inventory.mainInventory = new ItemStack[36];
        inventory.armorInventory = new ItemStack[4];

        for (int index = 0; index < slots.tagCount(); ++index)
        {
            CompoundTag slotTag = (CompoundTag)slots.tagAt(index);
            int slot;

            // Masking with 255 turns the stored byte back into 0 to 255; a stored 102 fills armor
            // slot 2, and a stored 5 fills main slot 5.
            if ((slot = slotTag.getByte("Slot") & 255) >= 0 && slot < inventory.mainInventory.length)
            {
                inventory.mainInventory[slot] = new ItemStack(slotTag);
            }

            if (slot >= 100 && slot < inventory.armorInventory.length + 100)
            {
                inventory.armorInventory[slot - 100] = new ItemStack(slotTag);
            }
        }
    }

    @Override
    public final void displayGUIChest(IInventory chest)
    {
        this.mc.displayGuiScreen(new ChestScreen(this.inventory, chest));
    }

    @Override
    public final void displayGUIEditSign(TileEntity sign)
    {
        this.mc.displayGuiScreen(new SignEditScreen(sign));
    }

    @Override
    public void displayGUIWorkbench(int x, int y, int z)
    {
        this.mc.displayGuiScreen(new CraftingScreen(this.inventory, this.world, x, y, z));
    }

    @Override
    public void displayGUIFurnace(FurnaceTileEntity furnace)
    {
        this.mc.displayGuiScreen(new FurnaceScreen(this.inventory, furnace));
    }

    @Override
    public final void onAttackedEntity(Entity target)
    {
        this.mc.effectRenderer.addEffect(new EntityCritFX(this.mc.renderEngine, target, this, -0.5F));
    }

    public void sendChat(String message)
    {
        this.mc.ingameGui.addChatMessage("<" + this.username + "> " + message);
    }

    @Override
    public void respawnPlayer()
    {
        this.mc.setDimension(this.dimension);
    }

    @Override
    public void closeScreen()
    {
        super.closeScreen();
        this.mc.displayGuiScreen(null);
    }

    /**
     * Example with health 20: setHealth(14) gives a difference of 6, so lastHealth becomes 20, the
     * full hurt time and a hurtResistantTime of 10 apply, and health ends at 14. Going back up,
     * setHealth(20) from 14 gives -6, so health is set with half the hurt time. An equal value is
     * only assigned.
     */
    public void setHealth(int health)
    {
        int difference = this.health - health;

        if (difference <= 0)
        {
            this.health = health;

            if (difference < 0)
            {
                this.hurtTime = this.maxHurtTime / 2;
            }
        }
        else
        {
            this.lastHealth = this.health;
            this.hurtTime = this.maxHurtTime;
            this.health -= difference;
            this.hurtResistantTime = 10;
            this.maxHurtResistantTime = 10;
        }
    }
}
