/*
 * Portrait when the screen is no wider than it is tall.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

enum Orientation {
	landscape, portrait
}
