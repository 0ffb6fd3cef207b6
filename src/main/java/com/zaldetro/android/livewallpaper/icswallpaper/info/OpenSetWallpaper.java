/*
 * Starts the system live wallpaper chooser with this app's wallpaper service preselected, then
 * finishes at once without showing a screen of its own.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.info;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.zaldetro.android.livewallpaper.icswallpaper.LiveWallpaperService;

/**
 * Opens the system's live wallpaper chooser on this wallpaper, then finishes.
 */
public class OpenSetWallpaper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Names the service so the chooser can open on it directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallpaperService.class));
        startActivity(intent);
        finish();
    }
}
