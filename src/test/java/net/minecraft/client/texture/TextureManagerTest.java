/*
 * Loads, uploads, reloads and animates textures through the client's texture manager, reading each
 * texture back from OpenGL to check its pixels and wrap mode. Images come from a PNG written onto
 * the test class path or from in-memory images. Rewriting the PNG or editing an image, then
 * calling `reloadTextures`, shows which sources are read again and that texture ids stay the same.
 */
package net.minecraft.client.texture;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.GlTest;
import net.minecraft.client.texture.animation.TextureAnimation;

class TextureManagerTest extends GlTest {
    static final int R = 0xFF0000, G = 0xFF00, B = 0xFF;

    // Opaque, in vertical bands of the colours.
    static BufferedImage img(int w, int h, int... rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        for (int x = 0; x < w; ++x) {
            for (int y = 0; y < h; ++y) {
                // The band index is `x * count / w`; for 48 pixels and three colours, columns 0–15
                // are the first colour, 16–31 the second and 32–47 the third.
                image.setRGB(x, y, 0xFF000000 | rgb[x * rgb.length / w]);
            }
        }

        return image;
    }

    // Writes /t6.png, three 16-pixel frames, onto the test class path.
    static void png(int... rgb) throws Exception {
        // Written at the root of the test class path so `loadTexture("/t6.png")` finds it; writing
        // it again before a reload changes what gets reloaded.
        File dir = new File(TextureManagerTest.class.getResource("/").toURI());
        ImageIO.write(img(48, 16, rgb), "png", new File(dir, "t6.png"));
    }

    static int[] tex(int id) {
        TextureManager.bindTexture(id);
        // 3553 is GL_TEXTURE_2D; the buffer holds four bytes per RGBA pixel of mip level 0.
        ByteBuffer b = BufferUtils.createByteBuffer(4 * GL11.glGetTexLevelParameteri(3553, 0, GL11.GL_TEXTURE_WIDTH)
            * GL11.glGetTexLevelParameteri(3553, 0, GL11.GL_TEXTURE_HEIGHT));
        GL11.glGetTexImage(3553, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
        return rgb(b);
    }

    static int wrap(int id) {
        TextureManager.bindTexture(id);
        return GL11.glGetTexParameteri(3553, GL11.GL_TEXTURE_WRAP_S);
    }

    @Test
    void loadsPlainStripAndClampedPathsAndReloadsThem() throws Exception {
        png(R, G, B);
        TextureManager tm = mc.renderEngine;
        // The "##" prefix and the "%%" prefix each give a texture separate from the plain path,
        // and asking for the same plain path again returns the cached id.
        int plain = tm.loadTexture("/t6.png"), strip = tm.loadTexture("##/t6.png"), clamp = tm.loadTexture("%%/t6.png");
        assertEquals(plain, tm.loadTexture("/t6.png"));
        int[] p = tex(plain);
        assertArrayEquals(new int[] { R, G, B }, new int[] { p[0], p[16], p[47] });
        int[] s = tex(strip);
        assertEquals(16, GL11.glGetTexLevelParameteri(3553, 0, GL11.GL_TEXTURE_WIDTH));
        // The strip texture is 16 wide and 48 tall, the three frames stacked: the last pixel of
        // row 0 is red, row 16 is green, and the very last pixel is blue.
        assertArrayEquals(new int[] { R, G, B }, new int[] { s[15], s[16 * 16], s[48 * 16 - 1] });
        // Only the "%%" path is clamped; the plain one repeats.
        assertArrayEquals(new int[] { GL11.GL_REPEAT, GL11.GL_CLAMP }, new int[] { wrap(plain), wrap(clamp) });
        png(B, R, G);
        tm.reloadTextures();
        // After the reload each id shows the new colours (row 32 of the strip, its third frame, is
        // now green), and each keeps its wrap mode.
        assertArrayEquals(new int[] { B, G, B, GL11.GL_CLAMP, GL11.GL_REPEAT },
            new int[] { tex(plain)[0], tex(strip)[32 * 16], tex(clamp)[0], wrap(clamp), wrap(plain) });
    }

    @Test
    void grayscaleAndGeneratedImages() {
        TextureManager tm = mc.renderEngine;
        BufferedImage image = img(2, 1, R, G);
        mc.gameSettings.grayscale = true;
        // Grayscale applies when the image is uploaded, so the setting is switched off again
        // straight after.
        int id = tm.uploadTexture(image);
        mc.gameSettings.grayscale = false;
        // Pure red comes back as 0x4C4C4C and pure green as 0x96B200.
        assertArrayEquals(new int[] { 0x4C4C4C, 150 << 16 | 178 << 8 }, tex(id));
        image.setRGB(0, 0, 0xFF000000 | B);
        // The reload uploads again from the same image object with grayscale now off, so both the
        // edited pixel and the true colours appear.
        tm.reloadTextures();
        assertArrayEquals(new int[] { B, G }, tex(id));
    }

    @Test
    void keyedTexturesUploadOnceFallBackAndRelease() throws Exception {
        png(R, G, B);
        TextureManager tm = mc.renderEngine;
        int fallback = tm.loadTexture("/t6.png");
        BufferedImage image = img(16, 16, G);
        TextureInfo info = tm.acquireTexture("k6", () -> image);
        // A supplier that gives null leaves no usable texture under "n6", so the fallback path's
        // texture is returned.
        tm.acquireTexture("n6", () -> null);
        assertEquals(fallback, tm.loadTextureOrDefault("n6", "/t6.png"));
        int id = tm.loadTextureOrDefault("k6", "/t6.png");
        assertNotEquals(fallback, id);
        assertEquals(id, info.textureId);
        assertEquals(G, tex(id)[0]);
        image.setRGB(0, 0, 0xFF000000 | B);
        // Editing the image changes nothing until a reload, because the keyed texture is uploaded
        // only once.
        assertEquals(id, tm.loadTextureOrDefault("k6", "/t6.png"));
        assertEquals(G, tex(id)[0]);
        tm.reloadTextures();
        assertEquals(id, tm.loadTextureOrDefault("k6", "/t6.png"));
        assertEquals(B, tex(id)[0]);
        // A second acquire of the same key needs a second release: after the first release the
        // texture still exists, after the second it is deleted and the fallback returns.
        tm.acquireTexture("k6", () -> image);
        tm.releaseTexture("k6");
        assertTrue(GL11.glIsTexture(id));
        tm.releaseTexture("k6");
        assertFalse(GL11.glIsTexture(id));
        assertEquals(fallback, tm.loadTextureOrDefault("k6", "/t6.png"));
    }

    @Test
    void animationsWriteTheirTileOfTheBoundTexture() {
        TextureManager tm = mc.renderEngine;
        int id = tm.uploadTexture(new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB));
        int[] updates = { 0 };
        // Tile 37 of the 256-pixel texture lies at row 37 / 16 = 2 and column 37 % 16 = 5, so its
        // 16-pixel square starts at x 80, y 32, as the checks below show.
        tm.addAnimation(new TextureAnimation(37) {
            public void update() {
                // Outside grayscale, each update fills with its update count shifted left 5; the
                // second update gives 2 << 5 = 64, which is 0x40.
                java.util.Arrays.fill(this.data, (byte) (this.grayscale ? 0x11 : ++updates[0] << 5));
            }
        });
        // Adding the animation already runs one update.
        assertEquals(1, updates[0]);
        // Updates write into whichever texture is bound, so the target texture is bound first.
        TextureManager.bindTexture(id);
        tm.updateAnimations();
        int[] t = tex(id);
        // Only the tile, from (80, 32) to (95, 47), is written; the pixels just outside it on each
        // side stay zero.
        assertArrayEquals(new int[] { 0x404040, 0x404040, 0, 0, 0 }, new int[] { t[32 * 256 + 80], t[47 * 256 + 95], t[32 * 256 + 79], t[32 * 256 + 96], t[48 * 256 + 80] });
        mc.gameSettings.grayscale = true;
        tm.updateAnimations();
        mc.gameSettings.grayscale = false;
        // The animation reads the grayscale setting on each update and fills the tile with 0x11.
        assertEquals(0x111111, tex(id)[40 * 256 + 88]);
    }
}
