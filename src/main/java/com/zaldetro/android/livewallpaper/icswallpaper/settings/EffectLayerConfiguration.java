/*
 * Holds a layer's changeable flags and current values, filled by Json from the style file or from
 * a saved document. Every value change passes through it to listeners such as EffectLayer.
 * Transient fields are left out of JSON, so setDefaults must run after reading to supply the name
 * and both gradients. Each setter stores the new value first and then calls each listener.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.zaldetro.android.livewallpaper.commons.preference.ColorgradientPickerView;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer.EffectRandomizer;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one layer. What may be changed comes from the style's JSON; the user's values
 * (visible, colour, gradient, count, size, additive) are saved as JSON. Every change goes through a
 * setter that tells the registered listeners.
 */
public final class EffectLayerConfiguration {
    boolean customizable;
    public boolean visible_changeable, color_changeable, colorgradient_changeable, count_changeable,
            size_changeable, additive_changeable;
    public int count_maxMultiplier = 1, size_maxMultiplier = 1;

    public boolean visible = true, additive;
    /**
     * Multiplies the gradient's colours; white leaves them as they are.
     */
    public int color = Color.WHITE;
    public float count_multiplier = 1, size_multiplier = 1;
    /**
     * Null until setDefaults or a setter runs; a saved document may lack it, in which case load
     * skips it.
     */
    ParticleEmitter.GradientColorValue colorgradient;

    /**
     * Held by the first layer only.
     */
    public transient EffectConfiguration effectConfiguration;
    private transient String name;
    private transient ParticleEmitter.GradientColorValue defaultColorgradient;
    /**
     * Json builds objects with the no-argument constructor, so parsed configurations also get an
     * empty list.
     */
    private final transient List<LayerChangeListener> listeners = new ArrayList<LayerChangeListener>();

    /**
     * The defaults come from the layer's emitter.
     */
    public void setDefaults(String name, ParticleEmitter.GradientColorValue tint, boolean additive) {
        this.name = name;
        this.additive = additive;
        defaultColorgradient = new ParticleEmitter.GradientColorValue();
        defaultColorgradient.load(tint);
        colorgradient = new ParticleEmitter.GradientColorValue();
        // Separate copies of the tint, so changing the current gradient never alters the default
        // that the neutral button restores. No listener is told here.
        colorgradient.load(tint);
    }

    public String getName() {
        return name;
    }

    public boolean isCustomizable() {
        return customizable;
    }

    public void registerChangeListener(LayerChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterChangeListener(LayerChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes the user's values of a saved configuration; null changes nothing.
     */
    public void load(EffectLayerConfiguration saved) {
        if (saved == null) {
            return;
        }
        // Assigned directly, so listeners hear of every other loaded value but not this one.
        visible = saved.visible;
        setAdditive(saved.additive);
        setColor(saved.color);
        if (saved.colorgradient != null) {
            setColorgradient(saved.colorgradient);
        }
        // An EffectLayer rescales by the ratio of saved to current size; going from 1 to 1.5 grows
        // particles by 1.5.
        setCount(saved.count_multiplier);
        setSize(saved.size_multiplier);
    }

    /**
     * New colours for what may change: the colour and the gradient's two ends.
     */
    public void randomize(EffectRandomizer randomizer) {
        if (color_changeable) {
            setColor(randomizer.nextColor());
        }
        if (colorgradient_changeable) {
            // Two fresh random colours make a plain two-stop gradient, dropping any middle stops.
            setColorgradient(ColorgradientPickerView.gradient(randomizer.nextColor(), randomizer.nextColor()));
        }
    }

    public void setAdditive(boolean additive) {
        boolean wasAdditive = this.additive;
        this.additive = additive;
        for (LayerChangeListener listener : listeners) {
            // Listeners are called even when the value is unchanged, as in every setter below.
            listener.additiveChanged(wasAdditive);
        }
    }

    public void setColor(int color) {
        int oldColor = this.color;
        this.color = color;
        for (LayerChangeListener listener : listeners) {
            listener.colorChanged(oldColor, color);
        }
    }

    public void setColorgradient(ParticleEmitter.GradientColorValue gradient) {
        ParticleEmitter.GradientColorValue oldGradient = colorgradient;
        // A copy, so later edits to the caller's gradient do not reach the stored one. Listeners
        // receive the replaced object.
        colorgradient = new ParticleEmitter.GradientColorValue();
        colorgradient.load(gradient);
        for (LayerChangeListener listener : listeners) {
            listener.colorgradientChanged(oldGradient);
        }
    }

    public void setCount(float count) {
        float oldCount = count_multiplier;
        count_multiplier = count;
        for (LayerChangeListener listener : listeners) {
            // Each listener may adjust the count, and the next listener sees the adjusted value
            // while oldCount stays the value from before the call.
            count_multiplier = listener.countChanged(oldCount, count_multiplier);
        }
    }

    public void setSize(float size) {
        float oldSize = size_multiplier;
        size_multiplier = size;
        for (LayerChangeListener listener : listeners) {
            // Unlike setCount, every listener gets the requested size and cannot change it.
            listener.sizeChanged(oldSize, size);
        }
    }

    public int getDefaultColor() {
        // White multiplies every channel by 1, so the default colour leaves the gradient as it is.
        return Color.WHITE;
    }

    public ParticleEmitter.GradientColorValue getDefaultColorgradient() {
        return defaultColorgradient;
    }

    public int getStoredColor() {
        return color;
    }

    public ParticleEmitter.GradientColorValue getStoredColorgradient() {
        return colorgradient;
    }
}
