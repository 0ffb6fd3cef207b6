/*
 * In the save dialog, tapping an existing style copies its name into the name field and moves the
 * cursor to the end, so the name can be edited or saved again.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.view.View;
import android.widget.AdapterView;

final class FillTextOnItemClick implements AdapterView.OnItemClickListener {

    final ItemListView listView;

    FillTextOnItemClick(final ItemListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        listView.editText.setText((CharSequence) listView.adapter.getItem(position));
        listView.editText.setSelection(listView.editText.getText().length());
    }
}
