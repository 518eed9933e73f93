/*
 * Stores named values of mixed types in one map and reads them back by type. Each setter replaces
 * whatever the key held, of any type. Number getters convert through getNumber, while the string,
 * array and list getters cast the stored object as it is.
 */
package data.nbt.tag;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values saved by entities, inventories, tile entities and chunks. A missing number reads
 * as 0, a missing flag as false, and a missing string, array or list as null.
 */
public class CompoundTag {

    /**
     * Keyed by name. A key holds one value at a time, and keys keep no order.
     */
    private final Map values = new HashMap();

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    private Number getNumber(String key) {
        Object value = values.get(key);
        // Anything that is not a Number reads as 0, including an absent key or a stored string.
        // Narrowing follows Java's conversions: an int 300 read through getByte gives 44.
        return value instanceof Number ? (Number) value : 0;
    }

    public void setByte(String key, byte value) {
        values.put(key, value);
    }

    public byte getByte(String key) {
        return getNumber(key).byteValue();
    }

    public void setShort(String key, short value) {
        values.put(key, value);
    }

    public short getShort(String key) {
        return getNumber(key).shortValue();
    }

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key) {
        return getNumber(key).intValue();
    }

    public void setLong(String key, long value) {
        values.put(key, value);
    }

    public void setDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return getNumber(key).doubleValue();
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        // Only a stored Boolean true counts, so a number 1 saved under the key still reads false.
        return Boolean.TRUE.equals(values.get(key));
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        // A value of another type under this key throws ClassCastException rather than returning
        // null.
        return (String) values.get(key);
    }

    public void setByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public byte[] getByteArray(String key) {
        return (byte[]) values.get(key);
    }

    public void setTag(String key, ListTag value) {
        values.put(key, value);
    }

    public ListTag getTagList(String key) {
        return (ListTag) values.get(key);
    }
}
