/*
 * Starts the wallpaper service at 1080 x 1920 through WallpaperHost and plays 30 frames. It then
 * prints the selected style, the renderer's layer names, the frame count, the draw calls counted
 * by GLES20Shadow and the clear colour, and asserts nothing.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import com.badlogic.gdx.Gdx;
import com.zaldetro.android.livewallpaper.icswallpaper.stubs.GLES20Shadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the wallpaper for 30 frames and prints what it drew. Left out of the
 * test run; start it with -Dtest=ShowWallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowWallpaper {

    @Test
    public void show() throws Exception {
        WallpaperHost host = WallpaperHost.start(LiveWallpaperService.class, 1080, 1920);
        int frames = 30;
        host.frames(frames);
        WallpaperRenderer renderer = (WallpaperRenderer) Gdx.app.getApplicationListener();
        // The clear colour is masked to its RGB bits and printed as six hex digits, so alpha is
        // dropped.
        System.out.printf("style: %s, layers: %s, frames: %d, draw calls: %d, clear colour: #%06X%n",
                new StyleStore(RuntimeEnvironment.getApplication()).getSelectedStyle(), renderer.getEffectConfigs().keySet(),
                frames, GLES20Shadow.drawCalls, host.clearColor() & 0xFFFFFF);
    }
}
