/*
 * Handles a long press on a style entry by showing a cancelable confirmation dialog whose message
 * is that entry's name. Only the positive button acts, through a DeleteItemClickListener that
 * receives this listener, the position and the shared label list.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.zaldetro.android.livewallpaper.icswallpaper.StringIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;

import java.util.List;

final class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ItemListView listView;
    private final Activity activity;
    private final StyleStore provider;
    private final List items;

    DeleteItemLongClickListener(final ItemListView listView, final Activity activity, final StyleStore provider, final List items) {
        this.listView = listView;
        this.activity = activity;
        this.provider = provider;
        this.items = items;
    }

    public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
        // Delete
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true) //
                .setMessage((CharSequence) listView.adapter.getItem(position)) //
                .setPositiveButton(listView.getResources().getString(StringIds.delete), new DeleteItemClickListener(this, position, provider, items, activity)) //
                .setNegativeButton(listView.getResources().getString(android.R.string.cancel), null);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

}
