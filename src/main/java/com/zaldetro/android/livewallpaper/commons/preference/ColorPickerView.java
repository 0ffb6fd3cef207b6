/*
 * Shows three sliders, one each for red, green and blue, each ranging 0 to 255, and converts
 * between their positions and a packed colour. A handler must be set before the dialog is built,
 * because setHandler loads the stored colour into the sliders and the OK and default buttons call
 * the handler. Cancel changes nothing.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zaldetro.android.livewallpaper.icswallpaper.R;

/**
 * Picks a colour with a red, a green and a blue slider. Its dialog sets the colour through its
 * handler on OK, or the handler's default.
 */
public final class ColorPickerView extends LinearLayout {
    /**
     * Index 0 is red, 1 green and 2 blue; setColor and getColor both rely on this order.
     */
    private final SeekBar[] channels = new SeekBar[3];
    private ColorPreferenceHandler handler;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            addView(channels[i]);
        }
    }

    public void setHandler(ColorPreferenceHandler handler) {
        this.handler = handler;
        setColor(handler.getStoredColor());
    }

    void setColor(int color) {
        channels[0].setProgress(Color.red(color));
        channels[1].setProgress(Color.green(color));
        channels[2].setProgress(Color.blue(color));
    }

    int getColor() {
        // Color.rgb always returns full alpha, so alpha is not kept on the way back; for example,
        // 0x80FF0000 set here comes back as 0xFFFF0000.
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    public Dialog createDialog() {
        return new AlertDialog.Builder(getContext()).setView(this)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.setColor(getColor()))
                .setNeutralButton(R.string.default_value, (dialog, which) -> handler.setColor(handler.getDefaultColor()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
