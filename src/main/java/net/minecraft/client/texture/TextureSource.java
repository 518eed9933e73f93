package net.minecraft.client.texture;

import java.awt.image.BufferedImage;

/**
 * Supplies the image of a keyed texture, handed in by whoever acquires the texture.
 */
public interface TextureSource {

    BufferedImage getImage();
}
