/*
 * Checks the game-side player and its inventory against a small world of generated chunks, with
 * one player spawned and ticked once for each test. Helpers place entities relative to the player
 * and run whole world ticks. Results are checked as exact values: swing frames, regeneration
 * timing, pickups, death drops, throwing, damage by difficulty and armor, saving of the spawn
 * point and inventory, riding, stack merging, hotbar selection and inventory reach.
 */
package net.minecraft.entity.player;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import data.nbt.tag.CompoundTag;
import data.nbt.tag.ListTag;
import net.minecraft.block.Block;
import net.minecraft.client.BlockPalette;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.EntityPlayerMarker;
import net.minecraft.game.entity.LivingEntity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.entity.monster.Monster;
import net.minecraft.game.entity.projectile.Projectile;
import net.minecraft.game.item.Item;
import net.minecraft.game.item.ItemFood;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.world.World;
import net.minecraft.world.chunk.Coordinates;

class PlayerTest {
    /**
     * `ARMOR` is the id of an `ItemFood` created with id 300; creating it registers that id for
     * the stacks below.
     */
    static final int SAND = Block.sand.blockID, COAL = Item.coal.id, ARMOR = new ItemFood(300, 10, 100).id;
    World world = new World(false);
    Player p = spawn();
    PlayerInventory inv = p.inventory;
    ItemStack[] main = inv.mainInventory;

    /**
     * The world is ticked once after spawning, so every test starts one tick in.
     */
    Player spawn() {
        world.createChunksAround(0, 0, 1);
        Player player = new Player(world);
        world.spawnEntity(player);
        world.tick();
        return player;
    }

    <T extends Entity> T add(T entity, double dx, double y, double dz) {
        // x and z are offsets from the player; y is absolute.
        entity.setPosition(p.posX + dx, y, p.posZ + dz);
        world.spawnEntity(entity);
        return entity;
    }

    EntityItem item(double dx, double dz) {
        return add(new EntityItem(world, 0, 0, 0, new ItemStack(COAL, 5)), dx, 0.5D, dz);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) world.tick();
    }

    @Test
    void swing() {
        p.startSwing();
        for (int frame = 0; frame < 8; frame++) {
            p.updateSwingProgress();
            // Progress is frame / 8 for each of the first eight updates.
            assertEquals(frame / 8.0F, p.swingProgress);
        }
        // The ninth update ends the swing and sets progress back to 0.
        p.updateSwingProgress();
        assertFalse(p.swinging);
        assertEquals(0.0F, p.swingProgress);
    }

    @Test
    void regeneration() {
        world.difficulty = 0;
        p.health = 10;
        // Together with the spawn tick, the 19th tick here is the 20th; only then does health go
        // from 10 to 11 at difficulty 0.
        tick(18);
        assertEquals(10, p.health);
        tick(1);
        assertEquals(11, p.health);
        world.difficulty = 1;
        // At difficulty 1 no health returns over 40 ticks.
        tick(40);
        assertEquals(11, p.health);
    }

    @Test
    void bobbing() {
        p.motionX = 1.0D;
        tick(1);
        // Motion of 1 along x gives bobbing 0.04 after one tick.
        assertEquals(0.04F, p.bobbing, 1.0E-6F);
        p.setPosition(0.5D, 50.0D, 0.5D);
        tick(1);
        // After the move to y 50, bobbing falls to 0.024 and camera pitch becomes positive.
        assertEquals(0.024F, p.bobbing, 1.0E-6F);
        assertTrue(p.cameraPitch > 0.0F);
    }

    @Test
    void touchesNearbyEntities() {
        // `far` is 1.5 blocks away and `waiting` cannot be picked up for 40 ticks, so only `near`
        // gets collected.
        EntityItem near = add(new EntityItem(world, 0, 0, 0, new ItemStack(COAL, 5)), 1.2D, 20.0D, 0), far = item(1.5D, 0), waiting = item(0, -1.2D);
        waiting.pickupDelay = 40;
        // Fallen from the entity section above: filed again by the next tick, then touched.
        near.setPosition(near.posX, 0.5D, near.posZ);
        tick(2);
        assertEquals(5, main[0].stackSize);
        // Only `near` is gone from the loaded list; its five coal are in slot 0.
        assertEquals(List.of(p, far, waiting), world.loadedEntityList);
        assertTrue(near.isDead);
    }

    @Test
    void death() {
        p.username = "ExamplePlayer";
        main[3] = new ItemStack(Item.stick, 5);
        inv.armorInventory[0] = new ItemStack(COAL, 1);
        // 40 damage from a monster three blocks along +x kills the player.
        assertTrue(p.attackEntityFrom(add(new Monster(world), 3.0D, p.posY, 0), 40));
        // Player, monster and three dropped entities, the bonus item being the one at index 2.
        assertEquals(5, world.loadedEntityList.size());
        assertEquals(Item.bonusItem.id, ((EntityItem) world.loadedEntityList.get(2)).item.itemID);
        assertNull(inv.armorInventory[0]);
        // The killing hit pushes the player away from the attacker, to -0.1 along x.
        assertEquals(-0.1D, p.motionX, 1.0E-6D);
    }

    @Test
    void droppingAndThrowing() {
        // A null stack drops nothing and returns null.
        assertNull(p.dropItemStack(null, true));
        EntityItem scattered = p.dropItemStack(new ItemStack(Item.stick, 1), true);
        // A scattered drop cannot be picked up for 40 ticks and starts moving up at 0.2.
        assertEquals(40, scattered.pickupDelay);
        assertEquals(0.2D, scattered.motionY, 1.0E-6D);
        // Yaw 90 throws along -x, with z motion kept within 0.02.
        p.rotationYaw = 90.0F;
        main[0] = new ItemStack(COAL, 3);
        p.dropCurrentItem();
        EntityItem thrown = (EntityItem) world.loadedEntityList.get(2);
        assertEquals(1, thrown.item.stackSize);
        // Throwing takes one item from the held stack of 3.
        assertEquals(2, main[0].stackSize);
        assertTrue(thrown.motionX < -0.27D && Math.abs(thrown.motionZ) <= 0.02D);
    }

    @Test
    void harvestRule() {
        // With an empty hand, stone and the spawner cannot be harvested but sand can.
        assertFalse(p.canHarvestBlock(Block.stone));
        assertFalse(p.canHarvestBlock(Block.mobSpawner));
        assertTrue(p.canHarvestBlock(Block.sand));
    }

    @Test
    void attacking() {
        Monster target = add(new Monster(world), 1.0D, p.posY, 0);
        // The first hit is made while falling, motionY -0.5, and leaves the target at 8.
        p.motionY = -0.5D;
        p.attackTarget(target);
        assertEquals(8, target.health);
        p.motionY = 0.0D;
        // Held stack created with damage 2; after the hit the target has lost 1 more health and
        // the slot is empty.
        main[0] = new ItemStack(new ItemFood(301, 1, 2).id, 1, 2);
        p.attackTarget(target);
        assertEquals(7, target.health);
        assertNull(main[0]);
        // Used on a monster that does not take the interaction, the held item acts on it.
        main[0] = new ItemStack(new Item(302) {
            public void useItemOnEntity(ItemStack stack, LivingEntity entity) {
                stack.stackSize--;
            }
        }, 1);
        // The custom item's `useItemOnEntity` lowers the count, so the slot empties only if the
        // held item acted.
        p.interactWith(target);
        assertNull(main[0]);
    }

    @Test
    void takingDamage() {
        // In game mode 1 damage is refused.
        world.properties.gameMode = 1;
        assertFalse(p.attackEntityFrom(null, 5));
        world.properties.gameMode = 0;
        // Each row is difficulty, damage dealt, health lost: 7 damage costs 0, 3, 7 and 10 at
        // difficulties 0 to 3, the same from a monster as from a projectile.
        int[][] cases = { {0, 7, 0}, {1, 7, 3}, {2, 7, 7}, {3, 7, 10} };
        for (int[] c : cases) {
            world.difficulty = c[0];
            for (Entity attacker : new Entity[] { new Monster(world), new Projectile(world) }) {
                p.health = 20;
                p.hurtResistantTime = 0;
                p.attackEntityFrom(attacker, c[1]);
                assertEquals(20 - c[2], p.health);
            }
        }
        p.health = 20;
        p.hurtResistantTime = 0;
        inv.armorInventory[0] = new ItemStack(ARMOR, 1);
        assertTrue(p.attackEntityFrom(null, 5));
        // The hit straight after the first is refused while the player is still recovering.
        assertFalse(p.attackEntityFrom(null, 5));
        p.hurtResistantTime = 10;
        assertFalse(p.attackEntityFrom(null, 1));
        assertTrue(p.attackEntityFrom(null, 1));
        // With armor worn, the 5 and 1 damage that got through cost 4 health in all, and the armor
        // piece took 7 damage.
        assertEquals(16, p.health);
        assertEquals(7, inv.armorInventory[0].itemDamage);
    }

    @Test
    void spawnPointNbt() {
        CompoundTag tag = new CompoundTag();
        p.setSpawnPosition(new Coordinates(1, 2, 3));
        p.writeEntityToNBT(tag);
        Player loaded = new Player(world);
        loaded.readEntityFromNBT(tag);
        tag = new CompoundTag();
        tag.setInteger("SpawnX", 7);
        tag.setInteger("SpawnY", 8);
        // A tag holding only SpawnX and SpawnY does not change the spawn loaded before, which
        // stays (1, 2, 3).
        loaded.readEntityFromNBT(tag);
        assertEquals(new Coordinates(1, 2, 3), loaded.getSpawnPosition());
    }

    @Test
    void ridingRecord() throws ReflectiveOperationException {
        // The record is private, so it is read by reflection.
        Field record = Player.class.getDeclaredField("rideStartPosition");
        record.setAccessible(true);
        p.mountEntity(add(new Monster(world), 3.0D, 10.0D, 3.0D));
        tick(1);
        // Riding a monster leaves no ride record.
        assertNull(record.get(p));
        Entity mount = add(new EntityPlayerMarker(world), 2.0D, 10.0D, 2.0D);
        p.mountEntity(mount);
        p.bobbing = 0.5F;
        tick(1);
        // Riding the marker sets bobbing to 0.
        assertEquals(0.0F, p.bobbing);
        mount.setPosition(8.5D, 10.0D, 8.5D);
        tick(1);
        // The rider follows the mount to x 8.5, and the record then holds (5, 11, 5).
        assertEquals(8.5D, p.posX);
        assertEquals(new Coordinates(5, 11, 5), record.get(p));
        p.mountEntity(null);
        tick(1);
        // Dismounting clears the record.
        assertNull(record.get(p));
    }

    @Test
    void addingAndMerging() {
        ItemStack sand = new ItemStack(SAND, 70);
        assertTrue(inv.addItemStack(sand));
        inv.addItemStack(new ItemStack(ARMOR, 1));
        inv.addItemStack(new ItemStack(ARMOR, 1));
        assertTrue(inv.addItemStack(new ItemStack(ARMOR, 1, 3)));
        // 70 sand fills slot 0 to 64 and puts 6 in slot 1, emptying the source stack. Each `ARMOR`
        // stack takes its own slot, so slots 2 and 3 hold one each, and the damaged one goes to
        // slot 4.
        assertEquals("0 64 6 1 3", sand.stackSize + " " + main[0].stackSize + " " + main[1].stackSize + " " + main[3].stackSize + " " + main[4].itemDamage);
        for (int i = 5; i < 36; i++) main[i] = new ItemStack(COAL, 64);
        ItemStack rest = new ItemStack(SAND, 100);
        // Only slot 1's room of 58 is free, so 100 becomes 42, and the call still returns true.
        assertTrue(inv.addItemStack(rest));
        assertEquals(42, rest.stackSize);
        assertFalse(inv.addItemStack(rest));
        assertFalse(inv.addItemStack(new ItemStack(ARMOR, 1, 3)));
        p.abilities.absorbsOverflow = true;
        // With `absorbsOverflow` set, a full inventory accepts the rest and empties the stack.
        assertTrue(inv.addItemStack(rest));
        assertEquals(0, rest.stackSize);
        assertTrue(inv.addItemStack(new ItemStack(ARMOR, 1, 3)));
    }

    @Test
    void consumingAndTaking() {
        main[4] = new ItemStack(SAND, 1);
        main[7] = new ItemStack(SAND, 10);
        // One sand is used from slot 4, its only item, so that slot ends up empty.
        assertTrue(inv.consumeItem(SAND));
        assertFalse(inv.consumeItem(COAL));
        assertEquals(4, inv.decrStackSize(7, 4).stackSize);
        ItemStack rest = main[7];
        // Taking the whole remaining 6 returns the slot's own stack object and leaves the slot
        // empty.
        assertSame(rest, inv.decrStackSize(7, 6));
        assertNull(inv.decrStackSize(7, 1));
        assertNull(main[4]);
        // Slot 38 maps to armor slot 2, past the 36 main slots.
        inv.setSlotContents(38, new ItemStack(COAL, 2));
        assertEquals(1, inv.decrStackSize(38, 1).stackSize);
        assertEquals(1, inv.armorInventory[2].stackSize);
    }

    @Test
    void hotbarAndPalette() {
        main[5] = new ItemStack(SAND, 1);
        main[20] = new ItemStack(COAL, 1);
        inv.selectItem(SAND, false);
        // Coal sits only in slot 20, so selecting it leaves the selection on sand's slot 5.
        inv.selectItem(COAL, false);
        assertEquals(5, inv.currentItemSlot);
        inv.currentItemSlot = 0;
        inv.scrollHotbar(3);
        // A positive amount moves from slot 0 round to 8; the -7 that follows moves from 8 round
        // to 0.
        assertEquals(8, inv.currentItemSlot);
        inv.scrollHotbar(-7);
        assertEquals(0, inv.currentItemSlot);
        main[0] = new ItemStack(COAL, 1);
        int index = BlockPalette.blocks.indexOf(Block.sand);
        // With 1 the held coal stays put; with 0, one sand from the palette goes into slot 0 and
        // the coal moves to slot 5.
        inv.pickupItemFromSlot(index, 1);
        assertEquals(COAL, main[0].itemID);
        inv.pickupItemFromSlot(index, 0);
        assertEquals(SAND + " 1 " + COAL, main[0].itemID + " " + main[0].stackSize + " " + main[5].itemID);
    }

    @Test
    void armorProtectionAndWear() {
        assertEquals(0, inv.getTotalArmorValue());
        inv.armorInventory[1] = new ItemStack(COAL, 1);
        inv.armorInventory[2] = new ItemStack(ARMOR, 1);
        // The `ARMOR` stack gives 10 and the coal adds nothing.
        assertEquals(10, inv.getTotalArmorValue());
        inv.damageArmor(50);
        assertEquals(5, inv.getTotalArmorValue());
        // 50 wear halves its value to 5; 51 more removes it, while the coal in slot 1 takes no
        // damage.
        inv.damageArmor(51);
        assertNull(inv.armorInventory[2]);
        assertEquals(0, inv.armorInventory[1].itemDamage);
    }

    @Test
    void inventoryNbt() {
        main[35] = new ItemStack(SAND, 12);
        inv.armorInventory[3] = new ItemStack(COAL, 1, 4);
        ListTag list = inv.writeToNBT(new ListTag());
        CompoundTag unknown = new CompoundTag();
        new ItemStack(999, 1).writeToNBT(unknown);
        // An entry with the unknown id 999 is appended, and reading skips it.
        list.appendTag(unknown);
        main[0] = new ItemStack(SAND, 1);
        inv.readFromNBT(list);
        // Reading replaces the inventory, so slot 0, filled after the write, comes back empty.
        assertNull(inv.mainInventory[0]);
        assertEquals(12, inv.mainInventory[35].stackSize);
        assertEquals(4, inv.armorInventory[3].itemDamage);
    }

    @Test
    void inventoryReach() {
        Player other = new Player(world);
        other.setPosition(p.posX + 8.0D, p.posY, p.posZ);
        // An 8.0 block distance along x is within reach and 8.01 is not.
        assertTrue(inv.canInteractWith(other));
        other.setPosition(p.posX + 8.01D, p.posY, p.posZ);
        assertFalse(inv.canInteractWith(other));
        other.setPosition(p.posX, p.posY, p.posZ);
        p.setDead();
        // A dead player can't use the inventory even with the other player right beside it.
        assertFalse(inv.canInteractWith(other));
    }
}
