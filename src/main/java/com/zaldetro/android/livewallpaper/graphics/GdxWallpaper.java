/*
 * Turns the libGDX application and wallpaper callbacks into a base that subclasses extend with
 * texture loading, a readiness check and a resize hook. Scroll offsets go through updateParallax,
 * which stores the horizontal offset and briefly forces continuous rendering so the view can ease
 * toward it. options.continuousRendering holds the user's setting and continuousUntil holds a
 * deadline; a delayed main-thread task restores the setting once the latest deadline has passed.
 */
package com.zaldetro.android.livewallpaper.graphics;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

/**
 * Base of a libGDX live wallpaper. It loads its textures when created and again on resume when
 * they were lost, keeps the home-screen offset and decides when frames are rendered.
 */
public abstract class GdxWallpaper implements ApplicationListener, AndroidWallpaperListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The length of one smoothing step, a frame at 60 frames per second.
     */
    private static final int STEP_MILLIS = 16;

    /**
     * The application this wallpaper draws for; set in create and cleared in dispose.
     */
    protected Application engine;

    private final WallpaperOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Horizontal home-screen offset from 0 to 1. The value 0.5 is the centre, which is also used
     * while scrolling is not followed.
     */
    private float xOffset = 0.5f;
    private boolean preview;
    /**
     * Wall-clock milliseconds until which rendering stays continuous. renderContinuouslyFor only
     * ever moves it later.
     */
    private long continuousUntil;

    public GdxWallpaper(WallpaperOptions options) {
        this.options = options;
    }

    public abstract void loadTextures();

    public abstract boolean isReady();

    public abstract void resize();

    @Override
    public void create() {
        engine = Gdx.app;
        loadTextures();
    }

    @Override
    public final void resize(int width, int height) {
        resize();
    }

    @Override
    public void resume() {
        // Textures are reloaded only when the subclass reports they are not ready, so a resume
        // with everything in place does no loading.
        if (!isReady()) {
            loadTextures();
        }
    }

    @Override
    public void dispose() {
        engine = null;
    }

    @Override
    public final void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                   int xPixelOffset, int yPixelOffset) {
        updateParallax(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    @Override
    public final void previewStateChange(boolean isPreview) {
        preview = isPreview;
    }

    @Override
    public final void iconDropped(int x, int y) {
        // dropped icons play no part
    }

    /**
     * Keeps the offset and, unless smoothing is disabled, renders until the camera has settled.
     */
    public void updateParallax(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                               int xPixelOffset, int yPixelOffset) {
        this.xOffset = options.followScroll ? xOffset : 0.5f;
        if (!options.smoothingDisabled) {
            // With 30 steps the burst lasts 30 × 16 = 480 ms. With the default of 0 steps it lasts
            // 0 ms.
            renderContinuouslyFor(options.smoothingSteps * STEP_MILLIS);
        }
    }

    public final float getXOffset() {
        return xOffset;
    }

    public final boolean isPreview() {
        return preview;
    }

    public final void setContinuousRendering(boolean renderContinuously) {
        options.continuousRendering = renderContinuously;
        // A running burst keeps rendering on even while the setting is off; the burst's delayed
        // task turns it off afterwards.
        Gdx.graphics.setContinuousRendering(renderContinuously || System.currentTimeMillis() < continuousUntil);
    }

    public final void setFollowScroll(boolean followScroll) {
        options.followScroll = followScroll;
        if (!followScroll) {
            // Recentres at once, so the view does not stay at the last scrolled position.
            xOffset = 0.5f;
        }
    }

    public final void setSmoothingSteps(int steps) {
        options.smoothingSteps = steps;
    }

    public final void setSmoothingDisabled(boolean disabled) {
        options.smoothingDisabled = disabled;
    }

    /**
     * Renders continuously for at least millis, then goes back to the continuous-rendering setting.
     */
    public final void renderContinuouslyFor(int millis) {
        // Overlapping calls never shorten a burst. A 100 ms call during a burst that ends later
        // keeps the later end.
        continuousUntil = Math.max(continuousUntil, System.currentTimeMillis() + millis);
        Gdx.graphics.setContinuousRendering(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call posts its own task. A task that finds the deadline still ahead does
                // nothing, so only the task of the latest deadline restores the setting.
                if (System.currentTimeMillis() >= continuousUntil && Gdx.graphics != null) {
                    Gdx.graphics.setContinuousRendering(options.continuousRendering);
                }
            }
        }, millis);
    }
}
