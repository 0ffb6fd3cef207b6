/*
 * Gives named constants for the view ids looked up by the layer settings view, the style dialog
 * and the widgets: the layer's name and controls, labels and previews, plus the style name, style
 * list and widget buttons.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

/**
 * Names the view ids of R that the views and widgets look up.
 */
public final class ViewIds {
    public static final int layerName = R.id.layerName;
    public static final int visibleToggle = R.id.visibleToggle;
    public static final int detailsLayout = R.id.detailsLayout;
    public static final int colorButton = R.id.colorButton;
    public static final int colorgradientButton = R.id.colorgradientButton;
    public static final int countSeekBar = R.id.countSeekBar;
    public static final int sizeSeekBar = R.id.sizeSeekBar;
    public static final int countLabel = R.id.countLabel;
    public static final int sizeLabel = R.id.sizeLabel;
    public static final int additiveToggle = R.id.additiveToggle;
    public static final int colorPreview = R.id.colorPreview;
    public static final int colorgradientPreview = R.id.colorgradientPreview;
    /**
     * Six ids ending in Bar, one for each setting named: colour, visible, count, size, gradient
     * and additive.
     */
    public static final int colorBar = R.id.colorBar;
    public static final int visibleBar = R.id.visibleBar;
    public static final int countBar = R.id.countBar;
    public static final int sizeBar = R.id.sizeBar;
    public static final int colorgradientBar = R.id.colorgradientBar;
    public static final int additiveBar = R.id.additiveBar;
    public static final int styleNameInput = R.id.styleNameInput;
    public static final int styleNameRow = R.id.styleNameRow;
    public static final int styleList = R.id.styleList;
    public static final int customButton = R.id.customButton;
    public static final int randomButton = R.id.randomButton;
}
