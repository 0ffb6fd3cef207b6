/*
 * Builds the preference screen from the settings resource and fills the style list from the
 * StyleStore. Below the list it adds a footer with one LayerSettingsView per layer of the selected
 * style, then a save button and a load button. showLayers loads the selected style's
 * configurations into the shared map and rebuilds the views; saveLayers writes that map back. The
 * map is saved on pause and whenever another style becomes selected, before the new style is
 * shown, and it is reloaded after a custom style is applied. The load button is enabled only while
 * custom styles exist, and onDone refreshes it.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.zaldetro.android.livewallpaper.icswallpaper.EffectRenderer;
import com.zaldetro.android.livewallpaper.icswallpaper.R;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.style.DoneCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.style.ItemCallback;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.style.ItemDialogs;

import java.util.Map;

/**
 * The wallpaper's settings: the general ones, below them a LayerSettingsView for each layer of the
 * selected style, and the buttons that save and load custom styles.
 */
public class SettingsActivity extends PreferenceActivity implements ItemCallback, DoneCallback,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private StyleStore store;
    /**
     * Reads assets; used for the style list's names and for the style files given to
     * loadConfigurations.
     */
    private Files files;
    private LinearLayout layers;
    private Button saveButton, loadButton;
    /**
     * The style whose layers are shown, and their configurations.
     */
    private String style;
    private Map configurations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = new StyleStore(this);
        files = new DefaultAndroidFiles(getAssets(), this, false);
        addPreferencesFromResource(R.xml.settings);

        // Entry values are the style paths and entries their file names without extension, so
        // styles/aurora.p is listed as aurora.
        String[] styles = store.getStyles().toArray(new String[0]);
        String[] names = new String[styles.length];
        for (int i = 0; i < styles.length; i++) {
            names[i] = files.internal(styles[i]).nameWithoutExtension();
        }
        ListPreference stylePreference = (ListPreference) findPreference("prefkeyStyle");
        stylePreference.setEntries(names);
        stylePreference.setEntryValues(styles);
        stylePreference.setValue(store.getSelectedStyle());

        // The footer holds the layer container first, then save, then load.
        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.VERTICAL);
        layers = new LinearLayout(this);
        layers.setOrientation(LinearLayout.VERTICAL);
        footer.addView(layers);
        saveButton = new Button(this);
        saveButton.setText(R.string.save_style_title);
        saveButton.setOnClickListener(this);
        footer.addView(saveButton);
        loadButton = new Button(this);
        loadButton.setText(R.string.choose_style_title);
        loadButton.setOnClickListener(this);
        footer.addView(loadButton);
        getListView().addFooterView(footer);

        showLayers();
        // Sets the load button's first state, so it needs loadButton already built above.
        onDone();
        // Registered last, so setting the style preference's value above never reaches
        // onSharedPreferenceChanged while the screen is half built.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    private void showLayers() {
        // Remembers which style the configurations belong to, so saveLayers writes them under that
        // style even after the selection has changed.
        style = store.getSelectedStyle();
        // Both the style's asset file and the store's saved effect for that style go into
        // loadConfigurations.
        configurations = EffectRenderer.loadConfigurations(files.internal(style), store.loadEffect(style));
        // Old views go first; without this the previous style's layers would stay above the new
        // ones.
        layers.removeAllViews();
        // One view per configuration, in the map's iteration order; each view edits its
        // configuration object, which is the map entry saveLayers later writes.
        for (Object configuration : configurations.values()) {
            layers.addView(new LayerSettingsView(this, (EffectLayerConfiguration) configuration));
        }
    }

    private void saveLayers() {
        store.saveEffect(style, configurations);
        store.commit();
    }

    /**
     * Called for every changed key; keys other than the style leave the layers alone because the
     * selected style still equals the field.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // another style was selected: the shown one keeps its changes
        if (!store.getSelectedStyle().equals(style)) {
            // Saved under the old style still held in the field, before showLayers overwrites
            // style and configurations.
            saveLayers();
            showLayers();
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view is taken as the load button, since only these two buttons have this
        // listener.
        if (view == saveButton) {
            ItemDialogs.showSaveDialog(this, store, configurations, this);
        } else {
            ItemDialogs.showLoadDialog(this, store, this, this);
        }
    }

    @Override
    public void onItemSelected(String name) {
        store.applyCustomStyle(name);
        // Reloads from the store, so the views show the layers as they are after the custom style
        // is applied.
        showLayers();
    }

    /**
     * Loading is possible only while custom styles exist.
     */
    @Override
    public void onDone() {
        loadButton.setEnabled(store.getCustomStyleCount() > 0);
    }

    @Override
    protected void onPause() {
        // Saved before super.onPause, so edits made in the layer views reach the store every time
        // the screen is left.
        saveLayers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so a destroyed activity gets no more preference
        // changes.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
