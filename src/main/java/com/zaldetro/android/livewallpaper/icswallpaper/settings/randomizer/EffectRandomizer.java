package com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer;

/**
 * A source of new layer colours.
 */
public interface EffectRandomizer {

    /**
     * An opaque RGB colour.
     */
    int nextColor();
}
