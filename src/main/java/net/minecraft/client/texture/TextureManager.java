/*
 * Loads images into OpenGL textures and keeps them current. Textures named by classpath path are
 * cached in textureIds, ids for in-memory images are recorded in textureImages, and
 * reference-counted TextureInfo entries keyed by string are uploaded lazily by
 * loadTextureOrDefault. Every upload goes through uploadImage, which reads the clampTextures flag
 * and the grayscale setting and reuses one shared pixel buffer. updateAnimations writes animated
 * 16 by 16 tiles each frame, and reloadTextures uploads everything again so a changed grayscale
 * setting takes effect.
 */
package net.minecraft.client.texture;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.GameSettings;
import net.minecraft.client.texture.animation.TextureAnimation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class TextureManager
{
    /**
     * Maps a path, including any ## or %% prefix, to its texture id. Entries stay for the
     * manager's lifetime and are read again by reloadTextures.
     */
    private HashMap textureIds = new HashMap();
    /**
     * Maps a texture id to the image it came from, so reloadTextures can upload it again.
     */
    private HashMap textureImages = new HashMap();
    /**
     * One-slot buffer shared by id generation and deletion.
     */
    private IntBuffer idBuffer = BufferUtils.createIntBuffer(1);
    /**
     * 262144 bytes at four bytes per pixel hold 65536 pixels, such as one 256 by 256 image; larger
     * images do not fit.
     */
    private ByteBuffer pixelBuffer = BufferUtils.createByteBuffer(262144);
    private List animations = new ArrayList();
    private Map textureInfos = new HashMap();
    private GameSettings gameSettings;
    /**
     * Read by uploadImage to choose the wrap mode; set only around a %% upload.
     */
    private boolean clampTextures = false;

    public TextureManager(GameSettings settings)
    {
        this.gameSettings = settings;
    }

    public final int loadTexture(String path)
    {
        Integer cachedId = (Integer)this.textureIds.get(path);

        if (cachedId != null)
        {
            return cachedId.intValue();
        }
        else
        {
            try
            {
                this.idBuffer.clear();
                GL11.glGenTextures(this.idBuffer);
                int textureId;
                BufferedImage image;

                // "##" marks a horizontal frame strip, "%%" a texture uploaded with clamped wrapping.
                if (path.startsWith("##"))
                {
                    image = stackFrames(ImageIO.read(TextureManager.class.getResourceAsStream(path.substring(2))));
                    textureId = this.idBuffer.get(0);
                    this.uploadImage(image, textureId);
                }
                else if (path.startsWith("%%"))
                {
                    this.clampTextures = true;
                    image = ImageIO.read(TextureManager.class.getResourceAsStream(path.substring(2)));
                    textureId = this.idBuffer.get(0);
                    this.uploadImage(image, textureId);
                    this.clampTextures = false;
                }
                else
                {
                    image = ImageIO.read(TextureManager.class.getResourceAsStream(path));
                    textureId = this.idBuffer.get(0);
                    this.uploadImage(image, textureId);
                }

                // Cached under the full path, so ##/a.png and /a.png become two separate textures.
                this.textureIds.put(path, Integer.valueOf(textureId));
                return textureId;
            }
            catch (IOException e)
            {
                // A read failure becomes an unchecked exception, and nothing is cached for the
                // path.
                throw new RuntimeException("!!");
            }
        }
    }

    // Rearranges 16-pixel-wide frames laid out side by side into a single vertical column.
    private static BufferedImage stackFrames(BufferedImage strip)
    {
        // Example: a 64 by 16 strip gives 4 frames and a 16 by 64 result. Frame 2 is drawn at x
        // -32, y 32, so its columns 32 to 47 fill rows 32 to 47.
        int frameCount = strip.getWidth() / 16;
        BufferedImage stacked = new BufferedImage(16, strip.getHeight() * frameCount, 2);
        Graphics graphics = stacked.getGraphics();

        for (int frame = 0; frame < frameCount; ++frame)
        {
            graphics.drawImage(strip, -frame << 4, frame * strip.getHeight(), null);
        }

        graphics.dispose();
        return stacked;
    }

    private void uploadImage(BufferedImage image, int textureId)
    {
        // The texture is bound first so the parameters and pixel data below apply to it, and it
        // stays bound afterwards.
        GL11.glBindTexture(3553, textureId);
        GL11.glTexParameteri(3553, 10241, 9728);
        GL11.glTexParameteri(3553, 10240, 9728);

        if (this.clampTextures)
        {
            GL11.glTexParameteri(3553, 10242, 10496);
            GL11.glTexParameteri(3553, 10243, 10496);
        }
        else
        {
            GL11.glTexParameteri(3553, 10242, 10497);
            GL11.glTexParameteri(3553, 10243, 10497);
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        byte[] rgba = new byte[width * height << 2];
        image.getRGB(0, 0, width, height, pixels, 0, width);

        for (int index = 0; index < pixels.length; ++index)
        {
            // >>> keeps alpha in 0 to 255 instead of sign-extending it.
            int alpha = pixels[index] >>> 24;
            int red = pixels[index] >> 16 & 255;
            int green = pixels[index] >> 8 & 255;
            int blue = pixels[index] & 255;

            if (this.gameSettings != null && this.gameSettings.grayscale)
            {
                // Example: pure red (255, 0, 0) becomes (76, 76, 76), and pure green (0, 255, 0)
                // becomes (150, 178, 0).
                int mixedRed = (red * 30 + green * 59 + blue * 11) / 100;
                int mixedGreen = (red * 30 + green * 70) / 100;
                int mixedBlue = (red * 30 + blue * 70) / 100;
                red = mixedRed;
                green = mixedGreen;
                blue = mixedBlue;
            }

            // The ARGB int is rewritten as red, green, blue and alpha bytes, four per pixel.
            rgba[index << 2] = (byte)red;
            rgba[(index << 2) + 1] = (byte)green;
            rgba[(index << 2) + 2] = (byte)blue;
            rgba[(index << 2) + 3] = (byte)alpha;
        }

        this.pixelBuffer.clear();
        this.pixelBuffer.put(rgba);
        // Rewinding and limiting to rgba.length makes GL read exactly this image's bytes.
        this.pixelBuffer.position(0).limit(rgba.length);
        GL11.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, this.pixelBuffer);
    }

    /**
     * Uploads a registered image the first time it is asked for after being added or after a
     * reload, and returns its id. A missing key, or an entry with no image and no id, falls back
     * to loading fallbackPath.
     */
    public final int loadTextureOrDefault(String key, String fallbackPath)
    {
        TextureInfo info = (TextureInfo)this.textureInfos.get(key);

        if (info != null && info.image != null && !info.uploaded)
        {
            if (info.textureId < 0)
            {
                BufferedImage image = info.image;
                this.idBuffer.clear();
                GL11.glGenTextures(this.idBuffer);
                int textureId = this.idBuffer.get(0);
                this.uploadImage(image, textureId);
                // Recording the image lets reloadTextures upload it again under the same id.
                this.textureImages.put(textureId, image);
                info.textureId = textureId;
            }
            else
            {
                this.uploadImage(info.image, info.textureId);
            }

            info.uploaded = true;
        }

        if (info != null && info.textureId >= 0)
        {
            return info.textureId;
        }
        else
        {
            return this.loadTexture(fallbackPath);
        }
    }

    public final TextureInfo acquireTexture(String key, TextureSource source)
    {
        TextureInfo info = (TextureInfo)this.textureInfos.get(key);

        if (info == null)
        {
            // A new entry is stored as given; each later acquire of the same key adds one
            // reference, to be matched by a releaseTexture call.
            this.textureInfos.put(key, info = new TextureInfo(key, source));
        }
        else
        {
            ++info.referenceCount;
        }

        return info;
    }

    public final void releaseTexture(String key)
    {
        TextureInfo info = (TextureInfo)this.textureInfos.get(key);

        if (info != null)
        {
            --info.referenceCount;

            // When the count reaches zero, the GL texture is deleted if one was made and the key
            // is forgotten, so a later acquire starts over.
            if (info.referenceCount == 0)
            {
                if (info.textureId >= 0)
                {
                    int textureId = info.textureId;
                    this.textureImages.remove(Integer.valueOf(textureId));
                    this.idBuffer.clear();
                    this.idBuffer.put(textureId);
                    // flip limits the buffer to the single id just written, so only that texture
                    // is deleted.
                    this.idBuffer.flip();
                    GL11.glDeleteTextures(this.idBuffer);
                }

                this.textureInfos.remove(key);
            }
        }
    }

    public final void addAnimation(TextureAnimation animation)
    {
        this.animations.add(animation);
        // Updating once here fills the animation's data before it is first uploaded.
        animation.update();
    }

    public final void updateAnimations()
    {
        for (int index = 0; index < this.animations.size(); ++index)
        {
            TextureAnimation animation;
            (animation = (TextureAnimation)this.animations.get(index)).grayscale = this.gameSettings.grayscale;
            animation.update();
            this.pixelBuffer.clear();
            this.pixelBuffer.put(animation.data);
            this.pixelBuffer.position(0).limit(animation.data.length);
            // Tiles sit on a 16-column grid: tileIndex 37 is written at x 80, y 32. The write goes
            // to whichever texture is bound at the time.
            GL11.glTexSubImage2D(3553, 0, animation.tileIndex % 16 << 4, animation.tileIndex / 16 << 4, 16, 16, 6408, 5121, this.pixelBuffer);
        }

        for (int index = 0; index < this.animations.size(); ++index)
        {
            this.animations.get(index);
        }
    }

    public final void reloadTextures()
    {
        // Reloads in three passes: in-memory images by id, then TextureInfo entries marked for
        // upload, then every cached path read again from the classpath.
        Iterator iterator = this.textureImages.keySet().iterator();

        int textureId;

        while (iterator.hasNext())
        {
            textureId = ((Integer)iterator.next()).intValue();
            BufferedImage image = (BufferedImage)this.textureImages.get(Integer.valueOf(textureId));
            this.uploadImage(image, textureId);
        }

        TextureInfo info;

        // Clearing uploaded makes the next loadTextureOrDefault for each key upload its image
        // again.
        for (iterator = this.textureInfos.values().iterator(); iterator.hasNext(); info.uploaded = false)
        {
            info = (TextureInfo)iterator.next();
        }

        iterator = this.textureIds.keySet().iterator();

        while (iterator.hasNext())
        {
            String path = (String)iterator.next();

            try
            {
                BufferedImage image;

                if (path.startsWith("##"))
                {
                    image = stackFrames(ImageIO.read(TextureManager.class.getResourceAsStream(path.substring(2))));
                }
                else if (path.startsWith("%%"))
                {
                    this.clampTextures = true;
                    image = ImageIO.read(TextureManager.class.getResourceAsStream(path.substring(2)));
                }
                else
                {
                    image = ImageIO.read(TextureManager.class.getResourceAsStream(path));
                }

                this.uploadImage(image, ((Integer)this.textureIds.get(path)).intValue());
                this.clampTextures = false;
            }
            catch (IOException e)
            {
                // A path that fails to read is reported and skipped, and its texture keeps its old
                // contents.
                e.printStackTrace();
            }
        }
    }

    public static void bindTexture(int textureId)
    {
        // Negative ids, such as a TextureInfo id that was never generated, are ignored.
        if (textureId >= 0)
        {
            GL11.glBindTexture(3553, textureId);
        }
    }

    public int uploadTexture(BufferedImage image)
    {
        this.idBuffer.clear();
        net.minecraft.client.gui.GlTextureHelper.generateTextures(this.idBuffer);
        int textureId = this.idBuffer.get(0);
        this.uploadImage(image, textureId);
        // Recorded so reloadTextures uploads it again under the same id.
        this.textureImages.put(textureId, image);
        return textureId;
    }
}
