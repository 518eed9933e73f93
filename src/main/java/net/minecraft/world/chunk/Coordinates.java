package net.minecraft.world.chunk;

/**
 * A block position. Equal coordinates make equal positions, so they can be kept in sets.
 */
public class Coordinates {
    public int x;
    public int y;
    public int z;

    public Coordinates(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Coordinates(Coordinates other) {
        this(other.x, other.y, other.z);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Coordinates)) {
            return false;
        }
        Coordinates position = (Coordinates) other;
        return position.x == this.x && position.y == this.y && position.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.x * 31 + this.y) * 31 + this.z;
    }
}
