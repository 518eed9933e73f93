package util;

/**
 * Float trigonometry and rounding shared by the entity and render code.
 */
public final class MathHelper {

    public static float sin(float angle) {
        return (float) Math.sin(angle);
    }

    public static float cos(float angle) {
        return (float) Math.cos(angle);
    }

    public static float sqrt(double value) {
        return (float) Math.sqrt(value);
    }

    // Rounds toward negative infinity, so -0.5 gives -1.
    public static int floor(double value) {
        int truncated = (int) value;
        return value < truncated ? truncated - 1 : truncated;
    }
}
