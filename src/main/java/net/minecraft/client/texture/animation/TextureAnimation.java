package net.minecraft.client.texture.animation;

/**
 * An animated 16x16 tile of the bound texture. Each update writes the next frame's RGBA bytes to
 * data, in grayscale when asked.
 */
public abstract class TextureAnimation {
    public byte[] data = new byte[1024];
    public int tileIndex;
    public boolean grayscale;

    public TextureAnimation(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    public abstract void update();
}
