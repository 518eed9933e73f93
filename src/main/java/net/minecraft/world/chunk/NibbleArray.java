package net.minecraft.world.chunk;

/**
 * Four-bit values at the chunk's block index x << 11 | z << 7 | y, two to a byte: even indexes in
 * the low half, odd ones in the high half.
 */
public class NibbleArray {
    public final byte[] data;

    public NibbleArray(int size) {
        this.data = new byte[size >> 1];
    }

    public NibbleArray(byte[] data) {
        this.data = data;
    }

    public int get(int x, int y, int z) {
        int index = x << 11 | z << 7 | y;
        int value = this.data[index >> 1];
        return (index & 1) == 0 ? value & 15 : value >> 4 & 15;
    }

    public void set(int x, int y, int z, int value) {
        int index = x << 11 | z << 7 | y;
        int half = index >> 1;
        if ((index & 1) == 0) {
            this.data[half] = (byte) (this.data[half] & 240 | value & 15);
        } else {
            this.data[half] = (byte) (this.data[half] & 15 | (value & 15) << 4);
        }
    }

    // A saved chunk without this array reads it back as null.
    public boolean isValid() {
        return this.data != null;
    }
}
