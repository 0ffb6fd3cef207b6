/*
 * Builds the renderer with the style store and fresh options, and subscribes it to preference
 * changes so that edited settings reach it. Touch events are enabled before libGDX starts it.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.zaldetro.android.livewallpaper.graphics.WallpaperOptions;

/**
 * The wallpaper service: it runs a WallpaperRenderer over the stored settings.
 */
public class LiveWallpaperService extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        WallpaperRenderer renderer = new WallpaperRenderer(new StyleStore(this), new WallpaperOptions());
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(renderer);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Without this flag the wallpaper receives no touches, so no particles would spawn at
        // touches.
        config.getTouchEventsForLiveWallpaper = true;
        initialize(renderer, config);
    }
}
