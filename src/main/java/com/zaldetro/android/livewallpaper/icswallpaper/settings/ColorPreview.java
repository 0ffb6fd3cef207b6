/*
 * Fills the whole view with a left-to-right linear gradient, rebuilt on every draw from the stored
 * colours. A single colour is stored as two equal stops because LinearGradient needs at least two.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.zaldetro.android.livewallpaper.commons.preference.ColorgradientPickerView;

/**
 * Paints one colour, or a gradient from left to right.
 */
public final class ColorPreview extends View {
    private final Paint paint = new Paint();
    /**
     * Starts as two zero colours, which are transparent, so nothing shows until a colour is set.
     */
    private int[] colors = {0, 0};

    public ColorPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        colors = new int[]{color, color};
        invalidate();
    }

    public void setColorgradient(ParticleEmitter.GradientColorValue gradient) {
        colors = ColorgradientPickerView.colors(gradient);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null positions spread the colours evenly across the width.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
    }
}
