/*
 * Drives a real client through its local player: a world is started and ticked once before each
 * test, then input, saving and loading, screens, effects, chat and health changes are checked on
 * the player and on the client state they reach. The window is created once and shared by every
 * test. The client, its world and its player are rebuilt for each test, because JUnit makes a
 * fresh instance per test method.
 */
package net.minecraft.client.player;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import data.nbt.tag.CompoundTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Session;
import net.minecraft.client.gui.container.ChestScreen;
import net.minecraft.client.gui.container.CraftingScreen;
import net.minecraft.client.gui.container.FurnaceScreen;
import net.minecraft.client.particle.EntityCritFX;
import net.minecraft.client.screen.editor.SignEditScreen;
import net.minecraft.game.entity.monster.Monster;
import net.minecraft.game.item.Item;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.level.block.tileentity.ChestTileEntity;
import net.minecraft.game.level.block.tileentity.FurnaceTileEntity;

// Runs under Xvfb: the start class's constructor uploads textures.
class ClientPlayerBaseTest {
    /**
     * Built once for the class, so every test's client draws into this same 64 by 64 window.
     */
    static final long WINDOW = Minecraft.createWindow(64, 64, false);
    /**
     * Per-instance field, so no client state carries over from one test to the next.
     */
    Minecraft mc = new Minecraft(new Session("Tester"), WINDOW);
    ClientPlayerBase player;

    @BeforeEach
    void start() {
        mc.startLocalWorld();
        player = mc.player;
        // One tick before any test body, so each test starts from a world that has already run
        // once.
        mc.runTick();
    }

    @Test
    void keysMovePlayer() {
        // A mounted local player is dismounted by its tick.
        player.mountEntity(new Monster(mc.world));
        // The tick clears `ridingEntity`; nothing else has to run for the dismount to happen.
        mc.runTick();
        assertNull(player.ridingEntity);
        // Yaw 90 turns the player's forward direction to negative x, so W should change only x.
        player.rotationYaw = 90.0F;
        double x = player.posX, z = player.posZ;
        // The key goes through the client's key handler rather than straight to the movement
        // input, so the whole route from key event to motion is covered.
        mc.onKey(GLFW_KEY_W, GLFW_PRESS);
        for (int i = 0; i < 5; i++) mc.runTick();
        // Over five ticks the player has to cover more than 0.3 blocks along x while z stays
        // within 1e-4.
        assertTrue(player.posX < x - 0.3D);
        assertEquals(z, player.posZ, 1.0E-4D);
    }

    @Test
    void scoreAndInventoryNbt() {
        player.score = 42;
        player.inventory.mainInventory[5] = new ItemStack(Item.stick, 12);
        player.inventory.armorInventory[3] = new ItemStack(Item.coal, 1);
        CompoundTag tag = new CompoundTag();
        player.writeToNBT(tag);
        // Both changes are made after the write, so the read must overwrite them: score goes back
        // to 42 and slot 0, empty when saved, has to come back empty.
        player.score = 0;
        player.inventory.mainInventory[0] = new ItemStack(Item.stick, 1);
        player.readFromNBT(tag);
        assertEquals(42, player.score);
        assertNull(player.inventory.mainInventory[0]);
        assertEquals(12, player.inventory.mainInventory[5].stackSize);
        assertEquals(Item.coal.id, player.inventory.armorInventory[3].itemID);
    }

    @Test
    void screensCritAndChat() {
        // Each display call replaces `currentScreen`, so every check sees only the screen its own
        // call opened.
        player.displayGUIChest(new ChestTileEntity());
        assertInstanceOf(ChestScreen.class, mc.currentScreen);
        player.displayGUIWorkbench(1, 2, 3);
        assertInstanceOf(CraftingScreen.class, mc.currentScreen);
        player.displayGUIFurnace(new FurnaceTileEntity());
        assertInstanceOf(FurnaceScreen.class, mc.currentScreen);
        player.displayGUIEditSign(new ChestTileEntity());
        assertInstanceOf(SignEditScreen.class, mc.currentScreen);
        Monster target = new Monster(mc.world);
        // The attack adds a crit effect aimed at the target, and it is the first entry in the
        // effect list.
        player.onAttackedEntity(target);
        assertSame(target, ((EntityCritFX) mc.effectRenderer.effects.get(0)).target);
        // The chat line is prefixed with the session name given to the client, "Tester".
        player.sendChat("hello");
        assertEquals("<Tester> hello", mc.ingameGui.chatLines.get(0));
    }

    @Test
    void hurtAndHeal() {
        // A drop from 20 to 14 counts as a hurt: `lastHealth` keeps the old 20, and `hurtTime` and
        // `hurtResistantTime` are both set to 10.
        player.setHealth(14);
        assertEquals("14 20 10 10", player.health + " " + player.lastHealth + " " + player.hurtTime + " " + player.hurtResistantTime);
        // A rise to 18 takes the new health, and `hurtTime` reads 5 rather than being set back to
        // 10.
        player.setHealth(18);
        assertEquals("18 5", player.health + " " + player.hurtTime);
    }
}
