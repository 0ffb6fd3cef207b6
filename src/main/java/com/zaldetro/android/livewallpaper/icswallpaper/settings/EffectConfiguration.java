/*
 * Reads a background colour and two touch flags from a JSON entry map into final fields.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.graphics.Color;

import java.util.Map;

/**
 * Effect-wide settings of a style, read from its first layer's entry in the style's JSON.
 */
public final class EffectConfiguration {
    public final int bg_color;
    public final boolean touch_enabled;
    public final boolean speedtouch_enabled;

    /**
     * A missing key gives a black background and no touch.
     */
    public EffectConfiguration(Map values) {
        // Takes forms such as #RRGGBB. The flags count only when stored as boolean true, so the
        // string "true" reads as false.
        bg_color = values.containsKey("bg_color") ? Color.parseColor((String) values.get("bg_color")) : Color.BLACK;
        touch_enabled = Boolean.TRUE.equals(values.get("touch_enabled"));
        speedtouch_enabled = Boolean.TRUE.equals(values.get("speedtouch_enabled"));
    }
}
