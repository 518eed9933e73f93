/*
 * Maps saved type names to entity classes in both directions. createEntity and loadEntity build an
 * entity from a name by reflection, and getName finds the name for an entity's exact class when it
 * is saved. Only Monster is registered, so any other type loads as null and is not saved.
 */
package net.minecraft.game.entity;

import java.util.HashMap;
import java.util.Map;

import data.nbt.tag.CompoundTag;
import net.minecraft.game.entity.monster.Monster;
import net.minecraft.game.world.World;

/**
 * Makes entities by their saved type name.
 */
public final class EntityLoader {
    private static final Map classes = new HashMap();

    static {
        classes.put("Monster", Monster.class);
    }

    // An unknown name gives null.
    public static Entity createEntity(String name, World world) {
        Class entityClass = (Class) classes.get(name);

        if (entityClass == null) {
            return null;
        }

        try {
            // The class needs a public constructor that takes a World; a missing or failing
            // constructor becomes an IllegalStateException.
            return (Entity) entityClass.getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Entity loadEntity(CompoundTag tag, World world) {
        Entity entity = createEntity(tag.getString("id"), world);

        if (entity != null) {
            entity.readFromNBT(tag);
        }

        return entity;
    }

    public static String getName(Entity entity) {
        for (Object object : classes.entrySet()) {
            Map.Entry entry = (Map.Entry) object;

            // The class must match exactly, so a subclass of a registered class gets no name.
            if (entry.getValue() == entity.getClass()) {
                return (String) entry.getKey();
            }
        }

        return null;
    }
}
