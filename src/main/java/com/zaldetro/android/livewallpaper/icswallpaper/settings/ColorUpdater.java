/*
 * Captures a colour when created and shows it in the layer settings view's colour preview when
 * run.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

/**
 * Shows a layer's new colour in its preview.
 */
final class ColorUpdater implements Runnable {
    private final LayerSettingsView view;
    private final int color;

    ColorUpdater(LayerSettingsView view, int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public void run() {
        view.colorPreview.setColor(color);
    }
}
