/*
 * Wraps a SeekBar and passes range, progress and listener calls straight to it, so its value is
 * the bar's integer progress, read as a percentage by callers.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.widget.SeekBar;

/**
 * A SeekBar whose progress is a percentage.
 */
public final class PercentSlider {
    private final SeekBar seekBar;

    public PercentSlider(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setMin(int min) {
        seekBar.setMin(min);
    }

    /**
     * The SeekBar clamps progress into its current min..max, so set the range before the value.
     */
    public void setValue(int value) {
        seekBar.setProgress(value);
    }

    public int getValue() {
        return seekBar.getProgress();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
