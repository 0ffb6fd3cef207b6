/*
 * Signals that a save or a delete in a style dialog has finished.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

public interface DoneCallback {

	void onDone();

}
