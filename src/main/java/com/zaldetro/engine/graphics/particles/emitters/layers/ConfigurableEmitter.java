/*
 * A libGDX ParticleEmitter built either from an emitter description read from a reader or as a
 * copy of another emitter. It adds helpers that copy a gradient into its tint and copy a
 * transparency curve into it.
 */
package com.zaldetro.engine.graphics.particles.emitters.layers;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * An emitter whose tint and transparency can be replaced.
 */
public class ConfigurableEmitter extends ParticleEmitter {

    public ConfigurableEmitter(BufferedReader reader) throws IOException {
        super(reader);
    }

    public ConfigurableEmitter(ParticleEmitter emitter) {
        super(emitter);
    }

    public Sprite getSprite() {
        // Needs at least one sprite, because libGDX's Array.first throws on an empty array.
        return getSprites().first();
    }

    /**
     * Loads the tint and restarts the emitter.
     */
    public void loadTint(GradientColorValue tint) {
        // loading the tint into itself would clear it
        if (tint != getTint()) {
            getTint().load(tint);
        }
        // start runs even when the tint is the emitter's own object, so passing getTint() only
        // restarts it.
        start();
    }

    public void loadTransparency(ScaledNumericValue transparency) {
        getTransparency().load(transparency);
    }
}
