/*
 * Keeps compound tags in the order they were appended. tagAt reads by that position and throws
 * IndexOutOfBoundsException outside 0 to tagCount minus one.
 */
package data.nbt.tag;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of compound tags.
 */
public class ListTag {

    private final List tags = new ArrayList();

    public void appendTag(CompoundTag tag) {
        tags.add(tag);
    }

    public CompoundTag tagAt(int index) {
        return (CompoundTag) tags.get(index);
    }

    public int tagCount() {
        return tags.size();
    }
}
