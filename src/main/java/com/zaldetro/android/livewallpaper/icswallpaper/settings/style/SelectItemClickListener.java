/*
 * In the load dialog, tapping an entry passes its name to the list view's item callback. The
 * callback is read at click time, so one set after construction is used.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.view.View;
import android.widget.AdapterView;

final class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final ItemListView listView;

    SelectItemClickListener(final ItemListView listView) {
        this.listView = listView;
    }

    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final String itemName = (String) listView.adapter.getItem(position);
        listView.itemCallback.onItemSelected(itemName);
    }

}
