/*
 * Holds the settings a GdxWallpaper reads and its setters write. The fields are package-private,
 * so they are changed only from that package.
 */
package com.zaldetro.android.livewallpaper.graphics;

/**
 * What a GdxWallpaper's setters store.
 */
public final class WallpaperOptions {
    /**
     * Render continuously; when off, frames come on request.
     */
    boolean continuousRendering = true;
    /**
     * Follow the home-screen scroll; when off, the x offset stays 0.5.
     */
    boolean followScroll = true;
    /**
     * Frames that the camera takes to settle after a scroll.
     */
    int smoothingSteps;
    /**
     * When true, scroll offsets no longer start a burst of continuous rendering.
     */
    boolean smoothingDisabled;
}
