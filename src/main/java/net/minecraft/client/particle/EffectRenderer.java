/*
 * Holds effects in a list: updateEffects ticks each one and drops those marked dead, and
 * renderEffects draws the rest in insertion order, relative to the camera.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running effects, ticks them and draws them until they die.
 */
public class EffectRenderer {
    public final List effects = new ArrayList();

    public void addEffect(EntityCritFX effect) {
        this.effects.add(effect);
    }

    public void updateEffects() {
        // Loops over a copy so that removing a dead effect does not break the iteration.
        for (Object object : new ArrayList(this.effects)) {
            EntityCritFX effect = (EntityCritFX) object;
            effect.onUpdate();

            if (effect.isDead) {
                this.effects.remove(effect);
            }
        }
    }

    public void renderEffects(double cameraX, double cameraY, double cameraZ) {
        for (Object effect : this.effects) {
            ((EntityCritFX) effect).renderEffect(cameraX, cameraY, cameraZ);
        }
    }
}
