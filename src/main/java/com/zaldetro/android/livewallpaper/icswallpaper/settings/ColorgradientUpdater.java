/*
 * Shows the configuration's gradient as read at run time, not at creation, in the layer settings
 * view's gradient preview. The old gradient passed in is not kept.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * Shows a layer's stored gradient in its preview once the old one was replaced.
 */
final class ColorgradientUpdater implements Runnable {
    private final LayerSettingsView view;

    ColorgradientUpdater(LayerSettingsView view, ParticleEmitter.GradientColorValue oldGradient) {
        this.view = view;
    }

    @Override
    public void run() {
        view.colorgradientPreview.setColorgradient(view.configuration.getStoredColorgradient());
    }
}
