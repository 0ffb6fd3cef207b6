/*
 * Inflates the style dialog content: a name field prefilled with a new style name, and a list of
 * the store's custom style names. Whether an item callback is given decides the mode. With one,
 * the name row is hidden and taps select a style; without one, taps copy the name into the field.
 * Long presses delete in both modes. The listeners in this package read and replace editText,
 * listView, adapter and the callbacks directly.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.style;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

import java.util.LinkedList;

public final class ItemListView extends LinearLayout {

    EditText editText;
    ListView listView;
    ArrayAdapter adapter;
    ItemCallback itemCallback;
    DoneCallback doneCallback;

    public ItemListView(final Activity activity, final StyleStore provider) {
        this(activity, provider, null);
    }

    public ItemListView(final Activity activity, final StyleStore provider, final ItemCallback itemCallback) {
        super(activity);
        this.itemCallback = itemCallback;
        setOrientation(LinearLayout.VERTICAL);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.styleDialog, this, true);

        editText = (EditText) findViewById(ViewIds.styleNameInput);
        editText.setText(provider.createNewStyleName());
        // Setting the selection at the text's length puts the cursor after the prefilled name.
        editText.setSelection(editText.getText().length());
        if (itemCallback != null) { // We are loading
            editText.setVisibility(View.GONE);
            findViewById(ViewIds.styleNameRow).setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(ViewIds.styleList);

        // This one list backs the adapter and is also handed to the delete listener, which removes
        // names from it and builds a new adapter over it.
        final LinkedList itemLabels = provider.getCustomStyleNames();
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, itemLabels);
        listView.setAdapter(adapter);

        if (itemCallback == null) { // We are saving
            listView.setOnItemClickListener(new FillTextOnItemClick(this));
        } else { // We are loading
            listView.setOnItemClickListener(new SelectItemClickListener(this));
        }
        listView.setOnItemLongClickListener(new DeleteItemLongClickListener(this, activity, provider, itemLabels));
    }

    public void setItemCallback(final ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setDoneCallback(final DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

}
