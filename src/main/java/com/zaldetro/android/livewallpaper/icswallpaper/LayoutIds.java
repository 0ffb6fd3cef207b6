/*
 * Gives named constants for the layout ids of the layer settings view, the style dialog and the
 * two widgets.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Names the layouts of R that the views and widgets inflate.
 */
public final class LayoutIds {
    public static final int layerSettings = R.layout.layer_settings;
    public static final int styleDialog = R.layout.style_dialog;
    public static final int RANDOM_WIDGET = R.layout.random_widget;
    public static final int CUSTOM_STYLES_WIDGET = R.layout.custom_styles_widget;
}
