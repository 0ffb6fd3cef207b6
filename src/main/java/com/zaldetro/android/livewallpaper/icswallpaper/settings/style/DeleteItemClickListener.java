/*
 * Confirms a deletion started by a long press. It removes the style at the stored position from
 * the store and from the shared label list, rebuilds the list adapter, and then reports completion
 * through the list view's done callback.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperRenderer;

import java.util.List;

final class DeleteItemClickListener implements DialogInterface.OnClickListener {

    final DeleteItemLongClickListener parent;
    private final int position;
    private final StyleStore provider;
    private final List items;
    private final Activity activity;

    DeleteItemClickListener(final DeleteItemLongClickListener parent, final int position, final StyleStore provider, final List items, final Activity activity) {
        this.parent = parent;
        this.position = position;
        this.provider = provider;
        this.items = items;
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        if (WallpaperRenderer.DEBUG) {
            Log.i(getClass().getSimpleName(), "Delete Item: " + position + " / " + parent.listView.listView.getLastVisiblePosition());
        }
        // The adapter is backed by the same items list, so the name is read here and again on the
        // next line before that list changes; after the removal, the position would point at a
        // different entry.
        provider.deleteCustomStyle((String) parent.listView.adapter.getItem(position));
        items.remove(parent.listView.adapter.getItem(position));
        // A new adapter over the shortened list is set so that the list view shows the change.
        parent.listView.adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, items);
        parent.listView.listView.setAdapter(parent.listView.adapter);
        parent.listView.doneCallback.onDone();
    }
}
