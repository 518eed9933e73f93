package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running effects, ticks them and draws them until they die.
 */
public class EffectRenderer {
    public final List<EntityCritFX> effects = new ArrayList<>();

    public void addEffect(EntityCritFX effect) {
        this.effects.add(effect);
    }

    public void updateEffects() {
        for (EntityCritFX effect : new ArrayList<>(this.effects)) {
            effect.onUpdate();

            if (effect.isDead) {
                this.effects.remove(effect);
            }
        }
    }

    public void renderEffects(double cameraX, double cameraY, double cameraZ) {
        for (EntityCritFX effect : this.effects) {
            effect.renderEffect(cameraX, cameraY, cameraZ);
        }
    }
}
