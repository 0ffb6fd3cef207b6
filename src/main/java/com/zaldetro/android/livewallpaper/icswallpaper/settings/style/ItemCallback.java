/*
 * Receives the name of the style that was tapped in a list.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

public interface ItemCallback {

	void onItemSelected(String name);

}
