// Stands in for GLSurfaceView's GL thread (a Robolectric shadow): no thread is started; tests play
// the renderer's calls themselves.
package com.zaldetro.android.livewallpaper.icswallpaper.stubs;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowSurfaceView {
    /**
     * The renderer is not kept, unlike GLSurfaceView, so nothing here calls it.
     */
    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    /**
     * No frame follows, unlike GLSurfaceView.
     */
    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
}
