/*
 * Connects a colour picker to the place its colour is read from and stored.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

/**
 * What a ColorPickerView reads and sets.
 */
public interface ColorPreferenceHandler {

    int getDefaultColor();

    int getStoredColor();

    void setColor(int color);
}
