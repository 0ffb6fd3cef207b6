/*
 * Runnable handed to ZoomActor that reapplies settings by calling the owner's create and then
 * resize, in that order.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.util.Log;

final class RefreshTask implements Runnable {
	final WallpaperRenderer owner;
	RefreshTask(WallpaperRenderer wallpaperRenderer) {
		this.owner = wallpaperRenderer;
	}

	@Override
	public final void run() {
		if (WallpaperRenderer.DEBUG) {Log.i(owner.getClass().getSimpleName(), "changePreferences who: " + owner.hashCode());}
		owner.create();
	    owner.resize();
	}
}
