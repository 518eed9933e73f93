/*
 * Renders entities with the client's own renderers and checks individual pixels of the frame read
 * back. Covered are the hurt tint and shadow in a full game frame, shadow strength set by block
 * light, flames on burning entities, and the living renderer's extra pass, overlay colour, death
 * tilt and score-sized name tag. Item drops are checked for drawing as cubes or sprites with
 * copies by stack size, and GUI icons for count and damage bar. Frame indices use a row width of
 * 854, so `240 * 854 + 427` is row 240, column 427.
 */
package net.minecraft.client.render.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.block.Block;
import net.minecraft.client.GlTest;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.player.ClientPlayerBase;
import net.minecraft.core.world.LightType;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.LivingEntity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.entity.monster.Monster;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.world.World;

class EntityRenderersTest extends GlTest {
    // Loaded chunks around stone at (0, 64, 0).
    static World world() {
        World w = new World(false);
        // Chunks within radius 1 of the origin are created so the stone block and the light
        // changes below have a chunk to live in.
        w.createChunksAround(0, 0, 1);
        w.setBlock(0, 64, 0, Block.stone.blockID);
        return w;
    }

    static <T extends Entity> T at(T e, double x, double y, double z, float yaw, float pitch) {
        // Sets position and angles, then returns the same entity so creation and placement fit on
        // one line.
        e.setLocationAndAngles(x, y, z, yaw, pitch);
        return e;
    }

    @Test
    void gameDrawsLivingEntitiesWithTheirShadows() {
        World w = world();
        mc.world = w;
        // The monster stands on top of the stone block at (0, 64, 0).
        Monster monster = at(new Monster(w), 0.5, 65, 0.5, 0, 0);
        w.spawnEntity(monster);
        // A client player placed ten blocks higher with pitch 90, looking straight down onto the
        // monster.
        at(new ClientPlayerBase(mc, w, mc.session, 0), 0.5, 74.5, 0.5, 0, 90);
        mc.gameSettings.entityShadows = false;
        // With `hurtTime` 1 the centre pixel is tinted 0xFF9999; at 0 it is plain white.
        monster.hurtTime = 1;
        mc.render(0);
        assertRgb(0xFF9999, read()[240 * 854 + 427]);
        monster.hurtTime = 0;
        mc.render(0);
        int[] p = read();
        assertEquals(0xFFFFFF, p[240 * 854 + 427]);
        // With shadows off, row 254 under the model shows only the background colour.
        assertEquals(p[0], p[254 * 854 + 427]);
        mc.gameSettings.entityShadows = true;
        // Sky light 8 is set in the block above the stone, where the shadow's brightness is read.
        w.getChunkFromBlockCoords(0, 0).setBrightness(LightType.Sky, 0, 65, 0, 8);
        mc.render(0);
        p = read();
        mc.world = null;
        // Shadow beside the model on the block, 0.125 strong at light 8, none beyond it.
        assertRgb(0x709CE0, p[254 * 854 + 427]);
        assertEquals(p[0], p[275 * 854 + 427]);
    }

    @Test
    void shadowOnLitFullBlocksAndFlamesOnBurningEntities() {
        World w = world();
        // Camera five blocks above the entity looking down, which is why each call passes an
        // offset of -5 in y.
        Entity cam = at(new Entity(w), 0.5, 70, 0.5, 0, 90);
        LivingEntity e = at(new LivingEntity(w), 0.5, 65, 0.5, 0, 0);
        EntityRenderer r = mc.renderDispatcher.livingRenderer;
        mc.gameSettings.entityShadows = true;
        view(cam);
        r.renderShadowAndFire(e, 0, -5, 0, 0, 0);
        // Full light leaves next to no shadow; light 8 gives (1 - 136 / 256) * 0.5 * 8 / 15 = 0.125.
        assertRgb(0x808080, at(read(), 0.45, 0.45));
        w.getChunkFromBlockCoords(0, 0).setBrightness(LightType.Sky, 0, 65, 0, 8);
        view(cam);
        r.renderShadowAndFire(e, 0, -5, 0, 0, 0);
        int[] p = read();
        // The shadow's 0.125 strength scales 0x80 (128) by 1 - 0.125 down to 112, which is 0x70.
        assertRgb(0x707070, at(p, 0.45, 0.45));
        // At 0.55 the point is past the shadow's edge, so the background shows.
        assertEquals(p[0], at(p, 0.55, 0));
        // With stone at y 66 above the block the entity stands on, the call draws nothing.
        w.setBlock(0, 66, 0, Block.stone.blockID);
        view(cam);
        r.renderShadowAndFire(e, 0, -5, 0, 0, 0);
        assertEquals(0, drawn(read()));
        // Side view from four blocks along -z, hence the offset of 4 in z; with shadows off and no
        // fire there is nothing to draw.
        cam = at(new Entity(w), 0.5, 65, -3.5, 0, 0);
        mc.gameSettings.entityShadows = false;
        view(cam);
        r.renderShadowAndFire(e, 0, 0, 4, 0, 0);
        assertEquals(0, drawn(read()));
        // A positive `fire` value draws flames to either side of the entity and up past its
        // middle.
        e.fire = 10;
        r.renderShadowAndFire(e, 0, 0, 4, 0, 0);
        p = read();
        assertEquals(0xFFFFFF, at(p, 0.35, 0.5));
        assertEquals(0xFFFFFF, at(p, -0.35, 1.5));
    }

    // Pixels drawn above the model's head, where the name tag goes.
    static int tag(int[] p) {
        // Counts only pixels from row 262 to the end of the frame.
        return drawn(java.util.Arrays.copyOfRange(p, 262 * 854, p.length));
    }

    @Test
    void livingModelPassesTintsAndNameTag() {
        World w = world();
        LivingEntity e = at(new LivingEntity(w), 0.5, 65, 0.5, 0, 0);
        Entity near = at(new Entity(w), 0.5, 65, -3.5, 0, 0), far = at(new Entity(w), 0.5, 65, -8, 0, 0);
        boolean[] pass = { false };
        int[] overlay = { 0 };
        // Overrides are read from the one-element arrays, so the test can turn the extra pass
        // (pass 2 only) and the overlay colour on or off between renders.
        LivingEntityRenderer r = new LivingEntityRenderer(new ModelBase(), 0.5F) {
            protected boolean shouldRenderPass(LivingEntity entity, int n) {
                return pass[0] && n == 2;
            }

            protected int getOverlayColor(LivingEntity entity, float flash, float partialTicks) {
                return overlay[0];
            }
        };
        r.setDispatcher(mc.renderDispatcher);
        // The pass model draws at 1.5 times scale, so it reaches points such as x 0.33 that the
        // base model leaves as background.
        r.setRenderPassModel(new ModelBase() {
            public void render(float swing, float amount, float age, float yaw, float pitch, float scale) {
                super.render(swing, amount, age, yaw, pitch, scale * 1.5F);
            }
        });
        // A score of 7 gives a name tag, and the later score of 77777 must draw more tag pixels
        // than this one does.
        e.score = 7;
        view(near);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        int[] p = read();
        int one = tag(p);
        assertTrue(one > 0);
        assertEquals(0xFFFFFF, at(p, 0, -0.75));
        assertEquals(p[0], at(p, 0.33, -0.75));
        e.score = 77777;
        view(near);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        assertTrue(tag(read()) > one);
        pass[0] = true;
        // From the far camera, 8.5 blocks away, no name tag is drawn.
        view(far);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        p = read();
        assertEquals(0, tag(p));
        assertEquals(0xFFFFFF, at(p, 0.33, -0.75));
        e.hurtTime = 1;
        view(far);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        assertRgb(0xFF9999, at(read(), 0.33, -0.75));
        // Hurt, it stands upright; dead, it has tipped onto its side.
        e.hurtTime = 10;
        view(far);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        assertNotEquals(p[0], at(read(), 0, -0.25));
        e.hurtTime = 0;
        // `deathTime` 20 is set with `hurtTime` back at 0, so only the death tilt affects this
        // frame.
        e.deathTime = 20;
        view(far);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        int[] dead = read();
        e.deathTime = 0;
        assertEquals(p[0], at(dead, 0, -0.25));
        assertNotEquals(p[0], at(dead, -1, -1.5));
        // Half-alpha green over white keeps green at 0xFF and brings red and blue from 255 down to
        // 255 - 128 = 127, which is 0x7F.
        overlay[0] = 0x8000FF00;
        view(far);
        r.doRender(e, 0, -1.5, 4, 0, 0);
        assertRgb(0x7FFF7F, at(read(), 0, -0.75));
    }

    // The pixels drawn and the width they span.
    static int[] drop(EntityItem item, Entity cam, int size) {
        item.item.stackSize = size;
        view(cam);
        mc.renderDispatcher.renderEntity(item, 0);
        int[] p = read();
        // If nothing is drawn, min stays 854 and max stays -1, so the span comes out as -854.
        int min = 854, max = -1;

        for (int i = 0; i < p.length; ++i) {
            min = p[i] != p[0] ? Math.min(min, i % 854) : min;
            max = p[i] != p[0] ? Math.max(max, i % 854) : max;
        }

        return new int[] { drawn(p), max - min + 1 };
    }

    @Test
    void droppedBlocksAsCubesItemsAsSpritesCopiesByStackSize() {
        World w = world();
        Entity cam = at(new Entity(w), 0.5, 65, -3.5, 0, 0), side = at(new Entity(w), 4.5, 65, 0.5, 90, 0);
        // Item id 1 is drawn as a block and id 256 as an item; both sit at the same spot in front
        // of the camera.
        EntityItem block = at(new EntityItem(w, 0, 0, 0, new ItemStack(1)), 0.5, 65, 0.5, 0, 0);
        EntityItem item = at(new EntityItem(w, 0, 0, 0, new ItemStack(256)), 0.5, 65, 0.5, 0, 0);
        // A zero hover phase makes every render of the same drop land in the same place, so pixel
        // counts can be compared.
        block.hoverStart = item.hoverStart = 0;
        mc.gameSettings.entityShadows = false;
        // A cube a quarter wide, a sprite half wide from any side.
        assertEquals(27, drop(block, cam, 1)[1], 1);
        assertEquals(53, drop(item, cam, 1)[1], 2);
        assertEquals(53, drop(item, side, 1)[1], 2);
        for (EntityItem e : new EntityItem[] { block, item }) {
            int[] n = new int[22];
            // The pixel counts show copies stepping up at sizes 2, 6 and 21: 0 and 1 draw the
            // same, as do 2 and 5, and 6 and 20.
            for (int d : new int[] { 0, 1, 2, 5, 6, 20, 21 }) {
                n[d] = drop(e, cam, d)[0];
            }
            assertTrue(n[0] > 0 && n[0] == n[1] && n[1] < n[2] && n[2] == n[5] && n[5] < n[6] && n[6] == n[20] && n[20] < n[21]);
            // Damage does not add copies.
            e.item.itemDamage = 21;
            assertEquals(n[1], drop(e, cam, 1)[0]);
        }
    }

    @Test
    void guiIconsCountAndDamageBar() {
        // Creating the item registers id 300, which the damaged stack below uses.
        new net.minecraft.game.item.ItemFood(300, 1, 60);
        EntityItemRenderer r = mc.renderDispatcher.itemRenderer;
        // No world and no screen, so the one frame rendered leaves only the background for the
        // icons to be drawn over.
        mc.world = null;
        mc.displayGuiScreen(null);
        mc.render(0);
        r.renderItemInGui(mc.renderEngine, new ItemStack(256), 10, 10);
        r.renderItemInGui(mc.renderEngine, new ItemStack(1), 40, 10);
        r.renderItemOverlay(mc.fontRenderer, new ItemStack(256, 1), 70, 10);
        int[] p = read();
        int n = drawn(p);
        // The item sprite covers (10, 10) and (25, 25), the block icon covers (48, 18), and (26,
        // 18) and (9, 18) stay background.
        assertArrayEquals(new int[] { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, p[0], p[0] }, new int[] { gui(p, 10, 10), gui(p, 25, 25), gui(p, 48, 18), gui(p, 26, 18), gui(p, 9, 18) });
        // Count 5 and a damaged stack both add pixels; a count of 1 draws no number.
        r.renderItemOverlay(mc.fontRenderer, new ItemStack(256, 5), 70, 10);
        r.renderItemOverlay(mc.fontRenderer, new ItemStack(300, 1, 30), 100, 10);
        p = read();
        assertTrue(drawn(p) > n);
        // Damage 30 of 60: 7 of 13 pixels filled, the shadow line, the black background.
        assertArrayEquals(new int[] { 0x7F8000, 0x1F3F00, 0, 0, p[0] }, new int[] { gui(p, 108, 23), gui(p, 113, 23), gui(p, 114, 23), gui(p, 102, 24), gui(p, 115, 23) });
    }
}
