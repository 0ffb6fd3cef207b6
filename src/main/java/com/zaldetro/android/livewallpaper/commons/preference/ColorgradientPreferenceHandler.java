/*
 * Links a gradient picker to its default, to the gradient it shows on opening and to the setter it
 * calls on confirm.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * What a ColorgradientPickerView reads and sets.
 */
public interface ColorgradientPreferenceHandler {

    ParticleEmitter.GradientColorValue getDefaultColorgradient();

    ParticleEmitter.GradientColorValue getStoredColorgradient();

    void setColorgradient(ParticleEmitter.GradientColorValue gradient);
}
