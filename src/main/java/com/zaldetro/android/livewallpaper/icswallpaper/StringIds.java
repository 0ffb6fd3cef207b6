/*
 * Gives named constants for the string ids used to delete, choose and save a style.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Names the strings of R that the style dialogs show.
 */
public final class StringIds {
    public static final int delete = R.string.delete;
    public static final int chooseStyleTitle = R.string.choose_style_title;
    public static final int saveStyleTitle = R.string.save_style_title;
}
