/*
 * Takes its first hue from the clock's whole seconds modulo 360. Each call adds 137.5 degrees and
 * wraps, so 300 becomes 77.5, and returns that hue at full saturation and value.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer;

import android.graphics.Color;

/**
 * Fully saturated colours whose hues start from the clock and step by the golden angle.
 */
public final class TimeRandomizer implements EffectRandomizer {
    private float hue = (System.currentTimeMillis() / 1000 % 360);

    @Override
    public int nextColor() {
        hue = (hue + 137.5f) % 360f;
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }
}
