/*
 * Robolectric tests of SettingsActivity, built through an ActivityController. Each test works
 * preferences or layer controls as a user would, then checks the result in a fresh StyleStore or
 * in the LayerSettingsView's configuration. The layer views are reached through the list's
 * adapter, whose last item is the footer holding the layer container and the buttons. Colour
 * pickers are worked through the latest AlertDialog, and the main looper is idled after each
 * button click so the result is applied before the asserts.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.zaldetro.android.livewallpaper.commons.preference.ColorgradientPickerView;
import com.zaldetro.android.livewallpaper.icswallpaper.EffectRenderer;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Built but not yet created; each test calls setup(), which runs creation through resume.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);

    private LayerSettingsView layer(int index) {
        SettingsActivity activity = controller.get();
        // addFooterView wraps the list's adapter in a HeaderViewListAdapter whose last position is
        // the footer.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) activity.getListView().getAdapter();
        // For a footer position, getView returns the footer view itself, here the activity's
        // footer layout.
        LinearLayout footer = (LinearLayout) adapter.getView(adapter.getCount() - 1, null, activity.getListView());
        // Child 0 of the footer is the layer container, and index picks a layer in style order.
        return (LayerSettingsView) ((LinearLayout) footer.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void generalSettingsReachTheStore() {
        SettingsActivity activity = controller.setup().get();
        for (String key : new String[]{"prefkeyNoise", "prefkeyRestart", "prefkeyContinuous", "prefkeyScroll",
                "prefkeyDepth", "prefkeyTimer", "prefkeyWallClock", "prefkeyRandomize"}) {
            CheckBoxPreference preference = (CheckBoxPreference) activity.findPreference(key);
            // Every checkbox is inverted, so the asserts below expect the opposite of each one's
            // starting state.
            preference.setChecked(!preference.isChecked());
        }
        ((ListPreference) activity.findPreference("prefkeyStyle")).setValue("styles/embers.p");
        ((ListPreference) activity.findPreference("prefkeyZoom")).setValue("1.5");
        ((ListPreference) activity.findPreference("prefkeyStrength")).setValue("0.25");
        ((ListPreference) activity.findPreference("prefkeySpeed")).setValue("2");
        ((ListPreference) activity.findPreference("prefkeyMinutes")).setValue("15");

        // A new store reads what the preferences now hold.
        StyleStore store = new StyleStore(activity);
        assertTrue(store.isNoiseEnabled() && store.isRestartOnResume() && store.isTimerEnabled() && store.isTimerWallClock() && store.isTimerRandomize());
        assertFalse(store.isContinuousRendering() || store.isFollowScroll() || store.isLayerDepthEnabled());
        assertEquals("styles/embers.p", store.getSelectedStyle());
        assertEquals(1.5f, store.getZoom(), 0);
        assertEquals(0.25f, store.getStrength(), 0);
        assertEquals(2f, store.getSpeed(), 0);
        assertEquals(15, store.getTimerMinutes());
        // the screen now shows the new style's layers: Smoke may not be customized
        assertEquals(0, layer(0).getChildCount());
        assertEquals("Embers", ((TextView) layer(1).findViewById(ViewIds.layerName)).getText().toString());
    }

    @Test
    public void layerShowsItsSavedValues() {
        // Saved before the activity is set up, so the screen must read the stored multiplier.
        StyleStore store = new StyleStore(RuntimeEnvironment.getApplication());
        // null as the saved effect, so the configurations come from the asset alone.
        Map configurations = EffectRenderer.loadConfigurations(
                new DefaultAndroidFiles(RuntimeEnvironment.getApplication().getAssets(), RuntimeEnvironment.getApplication(), false)
                        .internal("styles/aurora.p"), null);
        ((EffectLayerConfiguration) configurations.get("Glow")).count_multiplier = 1.5f;
        store.saveEffect("styles/aurora.p", configurations);
        store.commit();

        controller.setup();
        assertEquals("Glow", ((TextView) layer(0).findViewById(ViewIds.layerName)).getText().toString());
        // A multiplier of 1.5 shows as 150%, and the untouched size stays at 100%.
        assertEquals("150%", ((TextView) layer(0).findViewById(ViewIds.countLabel)).getText().toString());
        assertEquals("100%", ((TextView) layer(0).findViewById(ViewIds.sizeLabel)).getText().toString());
        // Sparks' gradient and additive may not be changed
        assertEquals(View.GONE, layer(1).findViewById(ViewIds.colorgradientBar).getVisibility());
        assertEquals(View.GONE, layer(1).findViewById(ViewIds.additiveBar).getVisibility());
    }

    @Test
    public void controlsChangeTheLayerAndLeavingSavesIt() {
        controller.setup();
        LayerSettingsView glow = layer(0);
        // Hiding the layer also collapses its details.
        glow.findViewById(ViewIds.visibleToggle).performClick();
        assertFalse(glow.configuration.visible);
        assertEquals(View.GONE, glow.findViewById(ViewIds.detailsLayout).getVisibility());

        SeekBar count = glow.findViewById(ViewIds.countSeekBar);
        // Progress 250 is a 250% count, giving a multiplier of 2.5; size progress 50 gives 0.5.
        count.setProgress(250);
        // The view's onStopTrackingTouch is called directly, as a finger lifting off the bar
        // would.
        glow.onStopTrackingTouch(count);
        SeekBar size = glow.findViewById(ViewIds.sizeSeekBar);
        size.setProgress(50);
        glow.onStopTrackingTouch(size);
        glow.findViewById(ViewIds.additiveToggle).performClick();
        assertEquals(2.5f, glow.configuration.count_multiplier, 0);
        assertEquals(0.5f, glow.configuration.size_multiplier, 0);
        assertFalse(glow.configuration.additive);

        // Pausing runs saveLayers, and the reloaded Glow carries every change.
        controller.pause();
        EffectLayerConfiguration saved = (EffectLayerConfiguration) new StyleStore(controller.get()).loadEffect("styles/aurora.p").get("Glow");
        assertFalse(saved.visible || saved.additive);
        assertEquals(2.5f, saved.count_multiplier, 0);
        assertEquals(0.5f, saved.size_multiplier, 0);
    }

    /**
     * Opens the picker, turns the red off and presses the dialog's button.
     */
    private void pick(LayerSettingsView layer, int button, int which) {
        layer.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // On a single-colour picker both indexes land on the red bar, since 3 % 3 = 0; on a
        // gradient picker they are the red bars of the first two stops.
        for (SeekBar channel : new SeekBar[]{channel(dialog, 0), channel(dialog, 3)}) {
            if (channel != null) {
                channel.setProgress(0);
            }
        }
        // After the click the looper is idled, so work the click posts to the main looper has run
        // before the asserts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SeekBar channel(AlertDialog dialog, int index) {
        LinearLayout picker = (LinearLayout) shadowOf(dialog).getView();
        // A plain picker holds one bar per channel directly, so index % 3 picks the channel. A
        // gradient picker has one layout per stop, index / 3 picks that layout, and its first bar
        // is red.
        return picker.getChildAt(0) instanceof SeekBar ? (SeekBar) picker.getChildAt(index % 3)
                : (SeekBar) ((LinearLayout) picker.getChildAt(index / 3)).getChildAt(0);
    }

    @Test
    public void pickersSetColourAndGradientOrTheDefault() {
        controller.setup();
        LayerSettingsView glow = layer(0);
        pick(glow, ViewIds.colorButton, DialogInterface.BUTTON_POSITIVE);
        // Turning red off from white leaves cyan, 0, 255, 255.
        assertEquals(Color.rgb(0, 255, 255), glow.configuration.color);
        // The neutral button restores the default, white.
        pick(glow, ViewIds.colorButton, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Color.WHITE, glow.configuration.color);

        pick(glow, ViewIds.colorgradientButton, DialogInterface.BUTTON_POSITIVE);
        int[] colors = ColorgradientPickerView.colors(glow.configuration.getStoredColorgradient());
        // Both stops have lost their red.
        assertEquals(0, Color.red(colors[0]));
        assertEquals(0, Color.red(colors[1]));
        // Neutral restores the default gradient, checked through stop 1.
        pick(glow, ViewIds.colorgradientButton, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(ColorgradientPickerView.colors(glow.configuration.getDefaultColorgradient())[1],
                ColorgradientPickerView.colors(glow.configuration.getStoredColorgradient())[1]);
    }
}
