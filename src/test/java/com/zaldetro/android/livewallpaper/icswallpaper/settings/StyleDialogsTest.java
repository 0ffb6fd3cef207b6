/*
 * Drives SettingsActivity's save and load style dialogs under Robolectric. It clicks buttons in
 * the list footer, then reads StyleStore, which is built on the same activity so both sides see
 * one set of saved styles. Each test starts with one saved style, "Calm", and presses dialog
 * buttons through a helper that then drains the main looper.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StyleDialogsTest {
    private SettingsActivity activity;
    private StyleStore store;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        store = new StyleStore(activity);
        // Calm is the only saved style at the start, so it is list position 0 in both dialogs.
        store.saveCustomStyle("Calm", "styles/embers.p", new HashMap());
    }

    /**
     * The layers, then the Save style and Load style buttons.
     */
    private LinearLayout footer() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) activity.getListView().getAdapter();
        return (LinearLayout) adapter.getView(adapter.getCount() - 1, null, activity.getListView());
    }

    /**
     * button is a footer child index: 1 opens the save dialog and 2 the load dialog. The dialog
     * just shown is returned.
     */
    private AlertDialog open(int button) {
        footer().getChildAt(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // AlertDialog passes a button click to its listener through a posted message, so the
        // looper is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveStoresTheTypedName() {
        AlertDialog dialog = open(1);
        EditText name = dialog.findViewById(ViewIds.styleNameInput);
        assertEquals("Style 1", name.getText().toString());
        ListView list = dialog.findViewById(ViewIds.styleList);
        // In the save dialog, picking a saved style fills the field with its name instead of
        // saving.
        list.performItemClick(null, 0, 0);
        assertEquals("Calm", name.getText().toString());
        name.setText("Mine");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Calm", "Mine"), store.getCustomStyleNames());
        // Load is enabled while saved styles exist; the delete test checks that it turns off at
        // zero.
        assertTrue(footer().getChildAt(2).isEnabled());

        dialog = open(1);
        ((EditText) dialog.findViewById(ViewIds.styleNameInput)).setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // A blank name saves nothing, so the count stays at the two styles already stored.
        assertEquals(2, store.getCustomStyleCount());
    }

    @Test
    public void loadAppliesThePickedStyle() {
        AlertDialog dialog = open(2);
        assertEquals(View.GONE, dialog.findViewById(ViewIds.styleNameRow).getVisibility());
        ListView list = dialog.findViewById(ViewIds.styleList);
        assertEquals("Calm", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        // One tap loads at once and closes the dialog. The selection stored is the style's file
        // path, not its name.
        assertEquals("styles/embers.p", store.getSelectedStyle());
    }

    @Test
    public void deleteAsksThenRemoves() {
        store.saveCustomStyle("Warm", "styles/aurora.p", new HashMap());
        ListView list = open(1).findViewById(ViewIds.styleList);
        // Position 1 is "Warm", saved second. A long press asks first and shows the style's name
        // as the message.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("Warm", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Calm"), store.getCustomStyleNames());
        // The save dialog's list is updated in place, not only the store.
        assertEquals(1, list.getAdapter().getCount());

        AlertDialog load = open(2);
        list = load.findViewById(ViewIds.styleList);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, store.getCustomStyleCount());
        // Deleting the last style from the load dialog also closes it.
        assertFalse(load.isShowing());
        assertFalse(footer().getChildAt(2).isEnabled());
    }
}
