/*
 * Edits a gradient with two colour pickers, one for its first colour and one for its last, and
 * converts between libGDX gradient values and packed Android colours. The stored gradient is read
 * once, in the constructor. OK builds a fresh two-stop gradient from the pickers, while the
 * neutral button passes the handler's default on unchanged.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.zaldetro.android.livewallpaper.icswallpaper.R;

/**
 * Picks a two-colour gradient with a ColorPickerView for each end. Its dialog sets the gradient
 * through its handler on OK, or the handler's default.
 */
public final class ColorgradientPickerView extends LinearLayout {
    private final ColorgradientPreferenceHandler handler;
    private final ColorPickerView from, to;

    public ColorgradientPickerView(Context context, ColorgradientPreferenceHandler handler) {
        super(context);
        this.handler = handler;
        setOrientation(VERTICAL);
        int[] colors = colors(handler.getStoredColorgradient());
        from = new ColorPickerView(context);
        from.setColor(colors[0]);
        addView(from);
        to = new ColorPickerView(context);
        // Only the two ends are shown, so any middle stops of a longer gradient are dropped when
        // OK rebuilds it.
        to.setColor(colors[colors.length - 1]);
        addView(to);
    }

    public Dialog createDialog() {
        return new AlertDialog.Builder(getContext()).setView(this)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.setColorgradient(gradient(from.getColor(), to.getColor())))
                .setNeutralButton(R.string.default_value, (dialog, which) -> handler.setColorgradient(handler.getDefaultColorgradient()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The gradient's colours, at least two.
     */
    public static int[] colors(ParticleEmitter.GradientColorValue gradient) {
        float[] rgb = gradient.getColors();
        // The gradient holds three floats per colour, and at least two colours are returned, so a
        // one-colour gradient fills both ends.
        int[] colors = new int[Math.max(2, rgb.length / 3)];
        for (int i = 0; i < colors.length; i++) {
            // Clamps to the last stored colour. With 3 floats, i=1 reads index 0 again and gives
            // two equal colours.
            int at = Math.min(i, rgb.length / 3 - 1) * 3;
            colors[i] = Color.rgb(rgb[at], rgb[at + 1], rgb[at + 2]);
        }
        return colors;
    }

    public static ParticleEmitter.GradientColorValue gradient(int from, int to) {
        ParticleEmitter.GradientColorValue gradient = new ParticleEmitter.GradientColorValue();
        // Channels are scaled from 0–255 to the 0–1 floats the gradient uses, and alpha is not
        // kept.
        gradient.setColors(new float[]{Color.red(from) / 255f, Color.green(from) / 255f, Color.blue(from) / 255f,
                Color.red(to) / 255f, Color.green(to) / 255f, Color.blue(to) / 255f});
        // The first colour sits at time 0 and the second at time 1.
        gradient.setTimeline(new float[]{0, 1});
        return gradient;
    }
}
