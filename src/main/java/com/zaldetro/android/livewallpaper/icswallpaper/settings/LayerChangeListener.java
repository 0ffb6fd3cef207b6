/*
 * Callbacks a listener gets when one layer setting changes, each with the previous value and,
 * where given, the new one; only countChanged answers, with the count to keep.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * Told of every change of an EffectLayerConfiguration.
 */
public interface LayerChangeListener {

    void additiveChanged(boolean wasAdditive);

    void colorChanged(int oldColor, int newColor);

    void colorgradientChanged(ParticleEmitter.GradientColorValue oldGradient);

    /**
     * Returns the count that is kept.
     */
    float countChanged(float oldCount, float newCount);

    void sizeChanged(float oldSize, float newSize);
}
