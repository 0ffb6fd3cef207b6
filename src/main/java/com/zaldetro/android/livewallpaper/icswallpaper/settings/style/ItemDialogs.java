/*
 * Builds the two style dialogs around an ItemListView. In the load dialog, tapping a name selects
 * it; in the save dialog, an OK button stores the current style under the typed name. In both, the
 * list view's callbacks are set after the dialog is created, because the wrappers need the dialog
 * in order to dismiss it.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.app.Activity;
import android.app.AlertDialog;

import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;

import java.util.Map;

public final class ItemDialogs {

	public static void showLoadDialog(final Activity activity, final StyleStore provider, final ItemCallback itemCallback, final DoneCallback doneCallback) {

		ItemListView itemListView = new ItemListView(activity, provider, itemCallback);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.chooseStyleTitle)).setCancelable(true).setNegativeButton(activity.getResources().getString(android.R.string.cancel), null).setView(itemListView);

		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		// Replaces the plain callback given to the constructor, which only used it being non-null
		// to choose load mode; selection reads this field at click time.
		itemListView.setItemCallback(new AutoDismissItemCallback(itemCallback, dialog));
		itemListView.setDoneCallback(new DismissWhenEmptyCallback(doneCallback, provider, dialog));
		dialog.show();
	}

	public static void showSaveDialog(final Activity activity, final StyleStore provider, final Map items, final DoneCallback doneCallback) {

		final ItemListView itemListView = new ItemListView(activity, provider);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.saveStyleTitle)) //
				.setCancelable(true) //
				.setPositiveButton(activity.getResources().getString(android.R.string.ok), new SaveItemClickListener(itemListView, provider, items, doneCallback)) //
				.setNegativeButton(activity.getResources().getString(android.R.string.cancel), null) //
				.setView(itemListView);

		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		// Here the done callback is passed unwrapped, so deleting the last style does not close
		// the save dialog.
		itemListView.setDoneCallback(doneCallback);
		dialog.show();
	}

}
