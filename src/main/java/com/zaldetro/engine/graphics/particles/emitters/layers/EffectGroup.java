/*
 * A ParticleEffect whose loader builds ConfigurableEmitters through the newEmitter override, so
 * every emitter read from a file allows its tint and transparency to be replaced. load reads only
 * the emitter descriptions and leaves the sprites to a separate image load. save writes all
 * emitters back in the text format ParticleEffect reads.
 */
package com.zaldetro.engine.graphics.particles.emitters.layers;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A particle effect whose emitters are ConfigurableEmitters. It can be read without its images
 * and written back to a file.
 */
public class EffectGroup extends ParticleEffect {

    @Override
    protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new ConfigurableEmitter(reader);
    }

    /**
     * Reads the emitters only; no image is loaded.
     */
    public void load(FileHandle particles) {
        loadEmitters(particles);
    }

    public void draw(SpriteBatch spriteBatch, float delta) {
        // Delegates to ParticleEffect.draw, which updates each emitter by delta and then draws it.
        super.draw(spriteBatch, delta);
    }

    public void save(File file) {
        // The writer is closed in every case, and an IOException from writing or closing becomes a
        // GdxRuntimeException naming the file.
        try (Writer writer = new FileWriter(file)) {
            save(writer);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error saving effect: " + file, e);
        }
    }
}
