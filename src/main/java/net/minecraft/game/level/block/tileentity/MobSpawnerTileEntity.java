/*
 * Drives a spawner block. While a player is within 16 blocks it gives off particles and turns a
 * display angle faster as the delay shrinks. On the non-remote world it counts delay down to zero
 * and then tries to place up to four entities of the type in entityId nearby. Each successful
 * placement draws a new random delay of 200 to 799 ticks. The entity type and delay are saved to
 * NBT.
 */
package net.minecraft.game.level.block.tileentity;

import data.nbt.tag.CompoundTag;

import net.minecraft.game.entity.EntityLoader;
import net.minecraft.game.entity.LivingEntity;

public class MobSpawnerTileEntity extends TileEntity {
    /**
     * Ticks until the next spawn attempt; -1 makes the next server update draw a fresh delay.
     */
    public int delay;
    private String entityId;
    /**
     * Display angle in degrees; prevSpin holds the previous tick's value and moves with it on
     * wraparound.
     */
    public double spin;
    public double prevSpin;

    public MobSpawnerTileEntity() {
        delay = -1;
        prevSpin = 0.0D;
        entityId = "Pig";
        delay = 20;
    }

    public String getEntityId()
    {
        return entityId;
    }

    public void setEntityId(String s)
    {
        entityId = s;
    }

    public boolean isPlayerNearby()
    {
        if(world.getClosestPlayer((double)x + 0.5D, (double)y + 0.5D, (double)z + 0.5D, 16D) != null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public void update()
    {
    	
        // Set before the early return, so both angles match while no player is near.
        prevSpin = spin;
        if(!isPlayerNearby())
        {
            return;
        }
        double particleX = x + world.rand.nextFloat();
        double particleY = y + world.rand.nextFloat();
        double particleZ = z + world.rand.nextFloat();
        world.spawnParticle("smoke", particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
        world.spawnParticle("flame", particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
        // Turns 1000/(delay+200) degrees per tick: about 4.5 at delay 20 and 1.25 at delay 600.
        // Both angles drop by 360 together, so the gap between them survives the wrap.
        for(spin += 1000F / ((float)delay + 200F); spin > 360D;)
        {
            spin -= 360D;
            prevSpin -= 360D;
        }

        if(!world.isRemote)
        {
            if(delay == -1)
            {
                resetDelay();
            }
            if(delay > 0)
            {
                delay--;
                return;
            }
            // A successful spawn resets delay but the loop keeps going, so up to four entities can
            // appear in one go. If none fit, delay stays 0 and the next tick tries again.
            for(int i = 0; i < 4; i++)
            {
                
                LivingEntity entityliving = (LivingEntity) EntityLoader.createEntity(entityId, world);
                if (entityliving == null) // no such entity :(
                	return;
                
                if(entityliving == null)
                {
                    return;
                }
                // The difference of two uniform draws spreads positions up to 4 blocks either
                // side, denser near the spawner; the height is y-1, y or y+1.
                double spawnX = x + (world.rand.nextDouble() - world.rand.nextDouble()) * 4D;
                double spawnY = (y + world.rand.nextInt(3)) - 1;
                double spawnZ = z + (world.rand.nextDouble() - world.rand.nextDouble()) * 4D;
                entityliving.setLocationAndAngles(spawnX, spawnY, spawnZ, world.rand.nextFloat() * 360F, 0.0F);
                if(entityliving.canSpawnAt((float)spawnX, (float)spawnY, (float)spawnZ))
                {
                    world.spawnEntity(entityliving);
                    for(int j = 0; j < 20; j++)
                    {
                        particleX = x + 0.5D + (world.rand.nextFloat() - 0.5D) * 2D;
                        particleY = y + 0.5D + (world.rand.nextFloat() - 0.5D) * 2D;
                        particleZ = z + 0.5D + (world.rand.nextFloat() - 0.5D) * 2D;
                        world.spawnParticle("smoke", particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
                        world.spawnParticle("flame", particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
                    }

                    entityliving.playSpawnEffect();
                    resetDelay();
                }
            }

        }
        super.update();
    }

    private void resetDelay()
    {
        // Gives 200 to 799 ticks, since nextInt(600) returns 0 to 599.
        delay = 200 + world.rand.nextInt(600);
    }

    @Override
    public void readFromNBT(CompoundTag nbttagcompound)
    {
        super.readFromNBT(nbttagcompound);
        entityId = nbttagcompound.getString("EntityId");
        // Read as a short to match the cast in writeToNBT.
        delay = nbttagcompound.getShort("Delay");
    }

    @Override
    public void writeToNBT(CompoundTag nbttagcompound)
    {
        super.writeToNBT(nbttagcompound);
        nbttagcompound.setString("EntityId", entityId);
        nbttagcompound.setShort("Delay", (short)delay);
    }
}
