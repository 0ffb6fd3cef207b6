/*
 * Wraps a ConfigurableEmitter as a layer that reads its settings from the style's JSON and reacts
 * to every configuration change through the LayerChangeListener callbacks. Touches are queued
 * under a lock and emitted by moving the emitter to each touch in turn. The configuration's colour
 * and gradient are combined into the emitter's tint. Count and size are scaled against values
 * taken from the emitter.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zaldetro.engine.graphics.particles.emitters.layers.ConfigurableEmitter;
import com.zaldetro.engine.graphics.particles.emitters.layers.TouchPoint;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.LayerChangeListener;

import java.util.HashMap;

/**
 * One layer of a style: an emitter that follows its EffectLayerConfiguration. Its entry in the
 * style's JSON (NAME.json beside NAME.p) says what may be changed, its parallax scale and whether
 * touches spawn particles on it.
 */
public final class EffectLayer extends ConfigurableEmitter implements LayerChangeListener {
    /**
     * Particles spawned at each touch.
     */
    private static final int TOUCH_PARTICLES = 10;

    private final EffectLayerConfiguration configuration;
    private final float parallaxScale;
    private final boolean touchEnabled;
    private final int baseMaxParticleCount;
    private final Array<TouchPoint> touches = new Array<TouchPoint>();
    private Texture.TextureFilter textureFilter;

    public EffectLayer(ConfigurableEmitter emitter, OrthographicCamera camera, FileHandle particles, TextureAtlas atlas) {
        super(emitter);
        // The entry is looked up by the emitter's name in the JSON file beside the particle file;
        // for example, styles/a.p reads styles/a.json.
        JsonValue entry = new JsonReader().parse(particles.parent().child(particles.nameWithoutExtension() + ".json")).get(getName());
        Json json = new Json();
        // Keys such as parallax and touch are not configuration fields, and ignoring them lets the
        // same entry fill EffectLayerConfiguration.
        json.setIgnoreUnknownFields(true);
        configuration = json.readValue(EffectLayerConfiguration.class, entry);
        // Runs after reading, so the additive mode and gradient always start from the emitter,
        // whatever the entry holds.
        configuration.setDefaults(getName(), getTint(), isAdditive());
        // Only an entry with a background colour carries the effect-wide settings, and that entry
        // is read again as a map to get them.
        if (entry.has("bg_color")) {
            configuration.effectConfiguration = new EffectConfiguration(json.readValue(HashMap.class, entry));
        }
        parallaxScale = entry.getFloat("parallax", 1f);
        touchEnabled = entry.getBoolean("touch", false);
        // Captured before any count change, so countChanged always scales the emitter's own
        // maximum and never an already scaled one.
        baseMaxParticleCount = getMaxParticleCount();
        if (atlas != null) {
            textureFilter = atlas.getTextures().first().getMinFilter();
        }
        configuration.registerChangeListener(this);
    }

    public EffectLayerConfiguration getConfiguration() {
        return configuration;
    }

    public float getParallaxScale() {
        return parallaxScale;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Particles are emitted at the touch on the next update.
     */
    public void addTouch(TouchPoint touchPoint) {
        // The same lock guards adding here and draining in spawnTouches.
        synchronized (touches) {
            touches.add(touchPoint);
        }
    }

    public Texture.TextureFilter getTextureFilter() {
        return textureFilter;
    }

    public void setTextureFilter(Texture.TextureFilter textureFilter) {
        this.textureFilter = textureFilter;
    }

    /**
     * The atlas owns the textures, so only the sprites are dropped.
     */
    public void releaseTextures() {
        getSprites().clear();
    }

    @Override
    public void update(float delta) {
        spawnTouches();
        super.update(delta);
    }

    public void draw(SpriteBatch spriteBatch, float delta) {
        // A hidden layer neither draws nor drains its touches here, but update still drains them.
        if (!configuration.visible) {
            return;
        }
        if (textureFilter != null) {
            getSprite().getTexture().setFilter(textureFilter, textureFilter);
        }
        spawnTouches();
        super.draw(spriteBatch, delta);
    }

    private void spawnTouches() {
        synchronized (touches) {
            // The emitter's position is saved and restored, so spawning particles at the touches
            // leaves the layer where it was.
            float x = getX(), y = getY();
            for (TouchPoint touch : touches) {
                setPosition(touch.position.x, touch.position.y);
                addParticles(TOUCH_PARTICLES);
            }
            touches.clear();
            setPosition(x, y);
        }
    }

    @Override
    public void additiveChanged(boolean wasAdditive) {
        setAdditive(configuration.additive);
    }

    @Override
    public void colorChanged(int oldColor, int newColor) {
        applyTint();
    }

    @Override
    public void colorgradientChanged(ParticleEmitter.GradientColorValue oldGradient) {
        applyTint();
    }

    /**
     * The tint is the stored gradient with each colour multiplied by the layer's colour.
     */
    private void applyTint() {
        // Each call starts again from the stored gradient, so repeated colour changes do not
        // compound.
        getTint().load(configuration.getStoredColorgradient());
        float[] colors = getTint().getColors();
        for (int i = 0; i < colors.length; i++) {
            // The floats are r, g, b triples, so i % 3 picks a shift of 16, 8 or 0 to take red,
            // green or blue. With colour 0xFF8000, a white stop becomes 1, about 0.5 and 0.
            colors[i] *= ((configuration.color >> (16 - 8 * (i % 3))) & 0xFF) / 255f;
        }
    }

    @Override
    public float countChanged(float oldCount, float newCount) {
        // Rounded and kept at least 1. A base of 200 at 0.25 gives 50, and a base of 3 at 0.1
        // gives 1 rather than 0.
        setMaxParticleCount(Math.max(1, Math.round(baseMaxParticleCount * newCount)));
        return newCount;
    }

    @Override
    public void sizeChanged(float oldSize, float newSize) {
        // Scales by the ratio so that changes compose: going from 1 to 2 doubles the size, and
        // going from 2 back to 1 halves it.
        scaleSize(newSize / oldSize);
    }
}
