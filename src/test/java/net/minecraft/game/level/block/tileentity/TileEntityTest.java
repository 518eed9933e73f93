/*
 * Exercises chest, furnace and mob spawner tile entities inside a real World. Helpers build chunks
 * around block (20, 5, 20), set a block there and fetch its tile entity, spawn players at chosen
 * offsets along z, advance the world tick by tick, and round-trip a tile entity through an NBT
 * tag. Each test then checks fields, slots or block ids after a counted number of ticks, so the
 * tick counts carry the timing being checked.
 */
package net.minecraft.game.level.block.tileentity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;

import data.nbt.tag.CompoundTag;
import net.minecraft.block.Block;
import net.minecraft.entity.player.Player;
import net.minecraft.game.IInventory;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.item.Item;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.world.World;

class TileEntityTest {
    static final int ORE = Block.oreIron.blockID, COAL = Item.coal.id;
    World world = new World(false);

    TileEntity place(Block block) {
        world.createChunksAround(20, 20, 1);
        // The cell is cleared before the block is set, so each call places onto air.
        world.setBlock(20, 5, 20, 0);
        world.setBlock(20, 5, 20, block.blockID);
        return world.getTileEntity(20, 5, 20);
    }

    FurnaceTileEntity furnace(int input, int count, int fuel, ItemStack output) {
        FurnaceTileEntity furnace = (FurnaceTileEntity) place(Block.furnace);
        // Slot 0 is input, slot 1 fuel and slot 2 output, as the assertions read them; fuel is a
        // single item, so burning it empties slot 1.
        furnace.items = new ItemStack[] { new ItemStack(input, count), new ItemStack(fuel, 1), output };
        return furnace;
    }

    Player player(double dz) {
        Player player = new Player(world);
        player.setPosition(20.5D, 5.5D, 20.5D + dz);
        world.spawnEntity(player);
        return player;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) world.tick();
    }

    <T extends TileEntity> T reload(T tileEntity) {
        CompoundTag tag = new CompoundTag();
        tileEntity.writeToNBT(tag);
        return (T) TileEntity.loadTileEntity(tag);
    }

    @Test
    void chestAndFurnaceSlots() {
        for (Block block : new Block[] { Block.chest, Block.furnace }) {
            TileEntity tileEntity = place(block);
            IInventory inv = (IInventory) tileEntity;
            ItemStack stack = new ItemStack(COAL, 70, 3);
            inv.setSlotContents(2, stack);
            // The reloaded slot holds 60, so the 70 were cut to 64 when stored: 64 - 4 = 60.
            assertEquals(4, inv.decrStackSize(2, 4).stackSize);
            TileEntity loaded = reload(tileEntity);
            ItemStack kept = ((IInventory) loaded).getStackInSlot(2);
            assertEquals("20 60 3", loaded.z + " " + kept.stackSize + " " + kept.itemDamage);
            // Asking for the whole remainder hands back the stored stack itself and empties the
            // slot, so the next request finds nothing.
            assertSame(stack, inv.decrStackSize(2, 60));
            assertNull(inv.decrStackSize(2, 1));
            // The players stand 8 and 8.5 blocks from the block centre, so the reach cutoff lies
            // between them.
            assertTrue(inv.canInteractWith(player(8.0D)));
            assertFalse(inv.canInteractWith(player(-8.5D)));
            // With the block gone, even a player standing on the spot is refused.
            world.setBlock(20, 5, 20, 0);
            assertFalse(inv.canInteractWith(player(0)));
        }
    }

    @Test
    void furnaceSmeltsAndLights() {
        FurnaceTileEntity furnace = furnace(Block.cobblestone.blockID, 2, Block.chest.blockID, null);
        tick(1);
        assertEquals(Block.furnaceLit.blockID, world.getBlockId(20, 5, 20));
        assertSame(furnace, world.getTileEntity(20, 5, 20));
        assertNull(furnace.getStackInSlot(1));
        tick(99);
        // 12 of 24 after 100 ticks fits a 200-tick cook, which the stone output at tick 200 bears
        // out; 8 of 12 burn left fits fuel lasting 300 ticks.
        assertEquals("12 8", furnace.getCookProgressScaled(24) + " " + furnace.getBurnTimeRemainingScaled(12));
        tick(100);
        assertEquals(Block.stone.blockID, furnace.getStackInSlot(2).itemID);
        // By tick 301 the fuel ran out at tick 300 with the second item half cooked, so progress
        // drops to 0, that item stays in the input and the block returns to an unlit furnace.
        tick(101);
        assertEquals("0 0 1", furnace.burnTime + " " + furnace.cookTime + " " + furnace.getStackInSlot(0).stackSize);
        assertEquals(Block.furnace.blockID, world.getBlockId(20, 5, 20));
        // One added through its chunk is listed once, so it cooks one step a tick.
        FurnaceTileEntity added = new FurnaceTileEntity();
        added.x = added.z = 20;
        added.y = 5;
        added.items = new ItemStack[] { new ItemStack(ORE, 1), new ItemStack(COAL, 1), null };
        world.getChunkFromBlockCoords(20, 20).addTileEntity(added);
        tick(1);
        assertEquals(1, added.cookTime);
    }

    @Test
    void furnaceFuelAndFullOutput() {
        // Each pair is a fuel item and the burn total it should give; stone gives 0, is not
        // consumed and stays in the fuel slot.
        int[][] fuels = { {Item.stick.id, 100}, {COAL, 1600}, {Block.stone.blockID, 0} };
        for (int[] fuel : fuels) {
            FurnaceTileEntity furnace = furnace(ORE, 1, fuel[0], null);
            tick(1);
            assertEquals(fuel[1], furnace.burnTotal);
            assertEquals(fuel[1] == 0, furnace.getStackInSlot(1) != null);
        }
        FurnaceTileEntity furnace = furnace(ORE, 2, COAL, new ItemStack(Item.ingotIron, 63));
        // The first ore finishes at tick 200 and fills the output to 64; the second then cannot
        // cook, so it stays in the input with no progress even after 450 ticks.
        tick(450);
        assertEquals("64 1 0", furnace.getStackInSlot(2).stackSize + " " + furnace.getStackInSlot(0).stackSize + " " + furnace.cookTime);
        // A stick in the output slot does not match the ingot the ore makes, so the furnace does
        // not light.
        furnace = furnace(ORE, 1, COAL, new ItemStack(Item.stick, 1));
        tick(1);
        assertFalse(furnace.isBurning());
        assertEquals(1600, reload(furnace).burnTotal);
    }

    @Test
    void spawnerSpawnsNearPlayer() {
        // A fixed seed makes the spawn position and the new delay repeatable.
        world.rand = new Random(1);
        MobSpawnerTileEntity spawner = (MobSpawnerTileEntity) place(Block.mobSpawner);
        spawner.setEntityId("Monster");
        player(12.0D);
        tick(1);
        assertEquals(1000.0D / 220.0D, spawner.spin, 1.0E-4D);
        tick(19);
        // For 20 ticks only the player is listed; the mob comes on tick 21, after which the delay
        // is redrawn into 200 to 799.
        assertEquals(1, world.loadedEntityList.size());
        tick(1);
        assertTrue(spawner.delay >= 200 && spawner.delay < 800);
        Entity m = (Entity) world.loadedEntityList.get(1);
        // The mob lands within 4 blocks horizontally and 1 vertically of the spawner.
        assertTrue(Math.abs(m.posX - 20) < 4 && Math.abs(m.posZ - 20) < 4 && Math.abs(m.posY - 5) <= 1);
        spawner.delay = 345;
        // Both the entity id and a changed delay survive the tag.
        assertEquals("Monster 345", reload(spawner).getEntityId() + " " + reload(spawner).delay);
    }

    @Test
    void spawnerIdlesOrSkipsUnknownId() {
        MobSpawnerTileEntity spawner = (MobSpawnerTileEntity) place(Block.mobSpawner);
        spawner.spin = 30.0D;
        // At 17 blocks the spawner stays idle: spin does not move and the delay stays at its
        // starting 20.
        player(17.0D);
        tick(30);
        assertEquals("30.0 30.0 20", spawner.prevSpin + " " + spawner.spin + " " + spawner.delay);
        // At 15 blocks it counts down, but with no entity id set nothing spawns and the delay
        // rests at 0; the two listed entities are the two players.
        player(15.0D);
        tick(30);
        assertEquals(0, spawner.delay);
        assertEquals(2, world.loadedEntityList.size());
    }
}
