/*
 * Wraps a done callback: after forwarding completion, it dismisses the dialog once the store
 * reports that no custom styles are left, since an empty list offers nothing to choose.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.app.AlertDialog;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;

final class DismissWhenEmptyCallback implements DoneCallback {

	private final DoneCallback doneCallback;
	private final StyleStore provider;
	private final AlertDialog dialog;

	DismissWhenEmptyCallback(final DoneCallback doneCallback, final StyleStore provider, final AlertDialog dialog) {
		this.doneCallback = doneCallback;
		this.provider = provider;
		this.dialog = dialog;
	}

	@Override
	public void onDone() {
		doneCallback.onDone();
		if (provider.getCustomStyleCount() == 0)
			dialog.dismiss();

	}

}
