package net.minecraft.client.texture;

import java.awt.image.BufferedImage;

/**
 * A keyed texture: its image, its GL id once uploaded (-1 before) and how many holders it has.
 */
public class TextureInfo {
    public BufferedImage image;
    public int textureId = -1;
    public int referenceCount = 1;
    public boolean uploaded;

    public TextureInfo(String key, TextureSource source) {
        this.image = source.getImage();
    }
}
