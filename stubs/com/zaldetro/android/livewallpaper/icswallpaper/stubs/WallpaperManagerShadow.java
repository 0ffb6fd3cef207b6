// Stands in for Robolectric 4.18.1's ShadowWallpaperManager, which names an SDK 36 class.
package com.zaldetro.android.livewallpaper.icswallpaper.stubs;

import android.app.WallpaperManager;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
}
