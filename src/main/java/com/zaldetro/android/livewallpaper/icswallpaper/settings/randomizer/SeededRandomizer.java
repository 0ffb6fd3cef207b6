/*
 * Each call draws a hue in 0..360, a saturation in 0.5..1 and full value from one shared Random,
 * and returns them as an opaque colour.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer;

import android.graphics.Color;

import java.util.Random;

/**
 * Bright colours of any hue from a random generator.
 */
public final class SeededRandomizer implements EffectRandomizer {
    private final Random random = new Random();

    @Override
    public int nextColor() {
        return Color.HSVToColor(new float[]{random.nextFloat() * 360f, 0.5f + random.nextFloat() / 2, 1f});
    }
}
