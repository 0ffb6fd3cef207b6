/*
 * Reads and writes every wallpaper setting in the default shared preferences and keeps the sorted
 * list of bundled style files. All writes go through one editor that lives as long as the store.
 * saveEffect leaves its change pending until a later commit, while the other writers commit at
 * once. A built-in style's layer settings are one JSON map under its path plus ".json". Custom
 * styles are one JSON map under customStyles.json.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.utils.Json;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All settings, kept in the default SharedPreferences. Styles are the *.p files in assets/styles,
 * sorted, the first being the default. Saved layer settings and custom styles are JSON documents,
 * kept under keys that end in ".json".
 */
public final class StyleStore {
    private static final String STYLE_KEY = "prefkeyStyle";
    private static final String LAST_CUSTOM_KEY = "prefkeyLastCustomStyle";
    private static final String CUSTOM_STYLES = "customStyles.json";
    /**
     * Suffix that marks a key as a saved JSON document; resetStyles removes keys by it.
     */
    private static final String DOCUMENT = ".json";

    private final SharedPreferences preferences;
    /**
     * Holds the changes until commit.
     */
    private final SharedPreferences.Editor editor;
    /**
     * Asset paths such as styles/a.p, sorted so that the default and the cycling order stay fixed.
     */
    private final List<String> styles = new ArrayList<String>();
    private final Json json = new Json();

    public StyleStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        try {
            for (String file : context.getAssets().list("styles")) {
                if (file.endsWith(".p")) {
                    styles.add("styles/" + file);
                }
            }
        } catch (IOException e) {
            // Construction fails here, because no style could be selected without the list.
            throw new IllegalStateException("styles cannot be listed", e);
        }
        Collections.sort(styles);
    }

    public List<String> getStyles() {
        return styles;
    }

    public String getSelectedStyle() {
        // Requires at least one style asset for the fallback.
        return preferences.getString(STYLE_KEY, styles.get(0));
    }

    public void selectNextStyle() {
        // Wraps from the last style to the first. A stored style missing from the assets gives
        // index -1, so the first style is chosen.
        editor.putString(STYLE_KEY, styles.get((styles.indexOf(getSelectedStyle()) + 1) % styles.size()));
        commit();
    }

    /**
     * Forgets the selected style and every saved document not named in keep.
     */
    public void resetStyles(Set<String> keep) {
        editor.remove(STYLE_KEY);
        // Only committed keys are scanned. customStyles.json also ends in ".json", so it is
        // removed too unless keep names it.
        for (String key : preferences.getAll().keySet()) {
            if (key.endsWith(DOCUMENT) && !keep.contains(key)) {
                editor.remove(key);
            }
        }
        commit();
    }

    /**
     * The saved layer settings of a style by layer name, or null when none were saved.
     */
    public Map loadEffect(String style) {
        String document = preferences.getString(style + DOCUMENT, null);
        // Parses into layer name to EffectLayerConfiguration, keeping the order in which the
        // layers were saved.
        return document == null ? null : json.fromJson(LinkedHashMap.class, EffectLayerConfiguration.class, document);
    }

    public void saveEffect(String style, Map configurations) {
        // Stays pending in the shared editor until commit runs.
        editor.putString(style + DOCUMENT, json.toJson(configurations));
    }

    public void commit() {
        // Writes synchronously and includes every change pending in the shared editor.
        editor.commit();
    }

    public void setSuccess(boolean success) {
        editor.putBoolean("prefkeySuccess", success);
        commit();
    }

    public float getZoom() {
        // Numbers are stored as strings; a value that is not a number throws
        // NumberFormatException.
        return Float.parseFloat(preferences.getString("prefkeyZoom", "1"));
    }

    /**
     * Noise over the layers.
     */
    public boolean isNoiseEnabled() {
        return preferences.getBoolean("prefkeyNoise", false);
    }

    /**
     * Restart the emitters on resume.
     */
    public boolean isRestartOnResume() {
        return preferences.getBoolean("prefkeyRestart", false);
    }

    /**
     * Parallax strength: how far the camera moves toward the offset each frame.
     */
    public float getStrength() {
        return Float.parseFloat(preferences.getString("prefkeyStrength", "0.1"));
    }

    /**
     * Effect speed.
     */
    public float getSpeed() {
        return Float.parseFloat(preferences.getString("prefkeySpeed", "1"));
    }

    /**
     * Render continuously.
     */
    public boolean isContinuousRendering() {
        return preferences.getBoolean("prefkeyContinuous", true);
    }

    /**
     * Follow the home-screen scroll.
     */
    public boolean isFollowScroll() {
        return preferences.getBoolean("prefkeyScroll", true);
    }

    /**
     * Layer depth: each layer moves by its own parallax scale.
     */
    public boolean isLayerDepthEnabled() {
        return preferences.getBoolean("prefkeyDepth", true);
    }

    /**
     * Timer on.
     */
    public boolean isTimerEnabled() {
        return preferences.getBoolean("prefkeyTimer", false);
    }

    /**
     * Timer on the wall clock rather than counting down rendered time.
     */
    public boolean isTimerWallClock() {
        return preferences.getBoolean("prefkeyWallClock", false);
    }

    /**
     * Timer randomizes the colours rather than selecting the next style.
     */
    public boolean isTimerRandomize() {
        return preferences.getBoolean("prefkeyRandomize", false);
    }

    /**
     * Timer minutes.
     */
    public int getTimerMinutes() {
        return Integer.parseInt(preferences.getString("prefkeyMinutes", "5"));
    }

    private LinkedHashMap<String, CustomStyle> loadCustomStyles() {
        String document = preferences.getString(CUSTOM_STYLES, null);
        // With no saved document this gives an empty map, so callers never get null.
        return document == null ? new LinkedHashMap<String, CustomStyle>()
                : json.fromJson(LinkedHashMap.class, CustomStyle.class, document);
    }

    public LinkedList<String> getCustomStyleNames() {
        // A separate list in insertion order, so changing it does not change the store.
        return new LinkedList<String>(loadCustomStyles().keySet());
    }

    public int getCustomStyleCount() {
        return loadCustomStyles().size();
    }

    /**
     * "Style N" with the lowest N not in use.
     */
    public String createNewStyleName() {
        Set<String> names = loadCustomStyles().keySet();
        int number = 1;
        // With Style 1 and Style 3 taken, this returns Style 2.
        while (names.contains("Style " + number)) {
            number++;
        }
        return "Style " + number;
    }

    public void saveCustomStyle(String name, String style, Map configurations) {
        LinkedHashMap<String, CustomStyle> customStyles = loadCustomStyles();
        CustomStyle customStyle = new CustomStyle();
        customStyle.style = style;
        // A new map, so later additions to or removals from the caller's map do not change what is
        // saved.
        customStyle.layers = new LinkedHashMap(configurations);
        // An existing name is overwritten and keeps its place in the order.
        customStyles.put(name, customStyle);
        editor.putString(CUSTOM_STYLES, json.toJson(customStyles));
        commit();
    }

    public void deleteCustomStyle(String name) {
        LinkedHashMap<String, CustomStyle> customStyles = loadCustomStyles();
        customStyles.remove(name);
        editor.putString(CUSTOM_STYLES, json.toJson(customStyles));
        commit();
    }

    /**
     * Selects the custom style's base style and saves its layer settings for it.
     */
    public void applyCustomStyle(String name) {
        // The name must be a saved custom style.
        CustomStyle customStyle = loadCustomStyles().get(name);
        editor.putString(STYLE_KEY, customStyle.style);
        editor.putString(LAST_CUSTOM_KEY, name);
        // The layers replace the base style's own saved settings, and all three writes land in the
        // single commit below.
        saveEffect(customStyle.style, customStyle.layers);
        commit();
    }

    /**
     * Applies the custom style after the last one applied, if there is any.
     */
    public void nextCustomStyle() {
        List<String> names = getCustomStyleNames();
        if (!names.isEmpty()) {
            // With no last custom style, or one that has been deleted, indexOf gives -1 and the
            // first name is applied; after the last name it wraps to the first.
            applyCustomStyle(names.get((names.indexOf(preferences.getString(LAST_CUSTOM_KEY, null)) + 1) % names.size()));
        }
    }

    /**
     * A saved custom style: its base style and its layer settings.
     */
    static final class CustomStyle {
        String style;
        LinkedHashMap<String, EffectLayerConfiguration> layers;
    }
}
