/*
 * Handles OK in the save dialog. It reads the typed name and, if the name is not empty, asks the
 * store to save the currently selected style with the given items under that name, then reports
 * completion.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

import java.util.Map;

final class SaveItemClickListener implements DialogInterface.OnClickListener {

    private final ItemListView parent;
    private final StyleStore provider;
    private final Map items;
    private final DoneCallback doneCallback;

    SaveItemClickListener(final ItemListView parent, final StyleStore provider, final Map items, final DoneCallback doneCallback) {
        this.parent = parent;
        this.provider = provider;
        this.items = items;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Looks up the same input that ItemListView keeps as editText.
        final String styleName = ((EditText) parent.findViewById(ViewIds.styleNameInput)).getText().toString();
        if (styleName.length() > 0) {
            provider.saveCustomStyle(styleName, provider.getSelectedStyle(), items);
        }
        // Completion is reported even when the name was empty and nothing was saved.
        doneCallback.onDone();
    }

}
