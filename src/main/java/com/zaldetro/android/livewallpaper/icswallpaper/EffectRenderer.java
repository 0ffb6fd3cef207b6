/*
 * Turns a particle file's emitters into parallax layers, keeps the effect-wide configuration and
 * draws every layer with a per-layer camera shift. Loading with an atlas runs the base loader and
 * then bindLayers, which wraps each ConfigurableEmitter in an EffectLayer. It also takes the first
 * layer's texture filter and effect configuration. While loading, texturesLoaded is false, so draw
 * does nothing and dispose skips texture release. loadConfigurations reuses the same wrapping
 * without a camera or atlas, just to read layer settings and merge saved ones.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.util.Log;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zaldetro.engine.graphics.particles.emitters.layers.ConfigurableEmitter;
import com.zaldetro.engine.graphics.particles.emitters.layers.EffectGroup;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds multiple effect layers and is responsible for drawing of them
 * and managing multi-emitter layer configurations.
 * @see EffectLayer
 */
final public class EffectRenderer extends EffectGroup {

    /**
     * Taken from the first layer's configuration in bindLayers; if that layer has none, an empty
     * one is created and stored back on the layer so both refer to the same object.
     */
    private EffectConfiguration configuration;

    /**
     * Scratch matrices reused by draw for every layer change, so no matrices are allocated per
     * frame.
     */
    private Matrix4 cameraMatrix = new Matrix4();
    private Matrix4 layerMatrix = new Matrix4();

    /**
     * Scratch eye and target points for the per-layer look-at matrix in draw.
     */
    private Vector3 offset = new Vector3();
    private Vector3 origin = new Vector3();

    private boolean layerDepthEnabled = true;
    private boolean texturesLoaded = false;
    private OrthographicCamera camera;

    public final EffectConfiguration getConfiguration() {
        return this.configuration;
    }

    /**
     * Filter taken from the first layer in bindLayers; draw sets it on the first emitter's texture
     * each frame when it is not null.
     */
    private Texture.TextureFilter filter = null;

    public EffectRenderer(OrthographicCamera camera) {
        this.camera = camera;
    }

    /**
     * Builds a renderer with no camera, loads emitters without an atlas, merges the saved settings
     * in config and returns a fresh map of layer name to layer configuration; the renderer itself
     * is then dropped.
     */
    public static Map loadConfigurations(FileHandle defaultConfig, Map config) {
        EffectRenderer renderer = new EffectRenderer(null);
        renderer.load(defaultConfig);
        renderer.bindLayers(defaultConfig, null);
        renderer.applyConfigurations(config);
        return renderer.getConfigurationMap();
    }

    /**
     * Needs at least one emitter, because the first wrapped layer supplies the filter and the
     * configuration. The wrapped layers replace the raw emitters in place, so later casts to
     * EffectLayer rely on this having run.
     */
    private void bindLayers(FileHandle particles, TextureAtlas atlas) {
        Array<EffectLayer> wrappedEmitters = new Array<EffectLayer>();
        for (int i = 0; i < this.getEmitters().size; i++) {
            wrappedEmitters.add(new EffectLayer((ConfigurableEmitter)this.getEmitters().get(i), this.camera, particles, atlas));
        }

        // The first layer's filter is moved to this renderer and cleared on the layer, so only
        // draw applies it.
        this.filter = wrappedEmitters.get(0).getTextureFilter();
        wrappedEmitters.get(0).setTextureFilter(null);

        this.getEmitters().clear();
        this.getEmitters().addAll(wrappedEmitters);
        this.configuration = wrappedEmitters.get(0).getConfiguration().effectConfiguration;
        if (this.configuration == null) {
            this.configuration = new EffectConfiguration(new HashMap());
            wrappedEmitters.get(0).getConfiguration().effectConfiguration = this.configuration;
            Log.i(getClass().getSimpleName(), wrappedEmitters.get(0).getConfiguration().getName());
        }
    }

    @Override
    public final void load(FileHandle particles) {
        super.load(particles);
    }

    @Override
    public final void load(FileHandle particles, TextureAtlas atlas) {
        // Cleared first so that draw and dispose treat the renderer as unloaded until bindLayers
        // has wrapped the emitters.
        this.texturesLoaded = false;
        super.load(particles, atlas);
        this.bindLayers(particles, atlas);
        texturesLoaded = true;
    }

    /**
     * Draws all layers, moving the camera for each layer by its parallax scale.
     * @param spriteBatch
     * @param delta Currently, WallpaperRenderer is sending how much time elapsed.
     */
    @Override
    public final void draw(SpriteBatch spriteBatch, float delta) {
        // Before load with an atlas has finished, the emitters are not yet EffectLayers, so the
        // casts below would fail.
        if (!texturesLoaded) return;

        if (filter != null)
            ((ConfigurableEmitter) this.getEmitters().get(0)).getSprite().getTexture().setFilter(filter, filter);

        // The start value -1 makes the first layer build its matrix unless its own scale is -1.
        // After that, the matrix is rebuilt only when the scale differs from the previous layer's,
        // so consecutive layers with equal scale share one flush. With depth disabled the stored
        // value is 1, so a layer whose scale is not 1 rebuilds the same unscaled matrix.
        float oldScale = -1.0f;

        for (int i = 0; i < this.getEmitters().size; i++) {
            EffectLayer layer = (EffectLayer) this.getEmitters().get(i);
            if (oldScale != layer.getParallaxScale()) {

                // Only the eye's x is scaled. For example, a camera x of 100 and a scale of 0.5
                // put the eye at x 50, looking along the camera direction. The view is multiplied
                // onto the camera projection, so the layer scrolls at half speed.
                oldScale = this.layerDepthEnabled ? layer.getParallaxScale() : 1.0f;
                offset.set(this.camera.position);
                offset.x *= oldScale;
                origin.set(offset).add(this.camera.direction);
                this.layerMatrix.setToLookAt(offset, origin, this.camera.up);
                this.cameraMatrix.set(this.camera.projection);
                this.cameraMatrix.mul(this.layerMatrix);
                // setting the projection matrix flushes the batch
                spriteBatch.setProjectionMatrix(cameraMatrix);
            }
            layer.draw(spriteBatch, delta);
        }
    }

    public final void applyConfigurations(Map defaults) {
        if (defaults == null) {
            return;
        }

        // Each layer is looked up by its configuration name, not by the layer name used as the key
        // in getConfigurationMap; a missing key passes null to load. A null map leaves every layer
        // unchanged.
        for (int i = 0; i < this.getEmitters().size; i++) {
            EffectLayer layer = (EffectLayer) this.getEmitters().get(i);
            layer.getConfiguration().load((EffectLayerConfiguration)defaults.get(layer.getConfiguration().getName()));
        }
    }

    public final void setLayerDepthEnabled(boolean flag) {
        this.layerDepthEnabled = flag;
    }

    public final boolean isLayerDepthEnabled() {
        return this.layerDepthEnabled;
    }

    /**
     * Keyed by layer name in emitter order; a LinkedHashMap keeps that order when the map is
     * iterated or saved.
     */
    public final Map getConfigurationMap() {
        Map layerSettings = new LinkedHashMap();

        for (int i = 0; i < this.getEmitters().size; i++) {
            EffectLayer layer = (EffectLayer) this.getEmitters().get(i);
            layerSettings.put(layer.getName(), layer.getConfiguration());
        }
        return layerSettings;
    }

    /**
     * Sum of the layers' maximum particle counts, which the wallpaper uses to size its
     * SpriteBatch.
     */
    public final int countParticles() {
        int result = 0;

        for (int i = 0; i < this.getEmitters().size; i++) {
            result += ((EffectLayer) this.getEmitters().get(i)).getMaxParticleCount();
        }

        return result;
    }

    @Override
    public final void dispose() {
        // Layer textures are released only after a completed load with an atlas; otherwise only
        // the base disposal runs.
        if (this.texturesLoaded) {
            for (int i = 0; i < this.getEmitters().size; i++) {
                ((EffectLayer)this.getEmitters().get(i)).releaseTextures();
            }
        }
        super.dispose();
    }
}
