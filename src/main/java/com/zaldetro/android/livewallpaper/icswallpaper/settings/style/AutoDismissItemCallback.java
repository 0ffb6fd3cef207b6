/*
 * Wraps an item callback so that a chosen name is first forwarded to the wrapped callback, and the
 * enclosing dialog is dismissed afterwards.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.app.AlertDialog;

final class AutoDismissItemCallback implements ItemCallback {

	private final ItemCallback itemCallback;
	private final AlertDialog dialog;

	AutoDismissItemCallback(final ItemCallback itemCallback, final AlertDialog dialog) {
		this.itemCallback = itemCallback;
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(final String name) {
		itemCallback.onItemSelected(name);
		dialog.dismiss();
	}
}
