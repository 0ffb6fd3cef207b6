/*
 * Drives one zoom pulse on a camera from the scene's act and draw calls. act advances time and
 * fires the middle task once. draw sets the zoom along a half sine and ends the pulse at full
 * progress. A non-null camera marks a running pulse, so a second start is refused until draw
 * clears it.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A short zoom out and back in of the camera. Its middle, where the view is farthest out, runs a
 * task.
 */
final class ZoomActor extends Actor {
    private static final float PULSE_SECONDS = 0.8f;
    private static final float ZOOM_OUT = 0.3f;

    private final Runnable middleTask;
    /**
     * The camera of the running pulse, null while none runs.
     */
    private OrthographicCamera camera;
    private float time;
    private boolean middleDone;

    ZoomActor(Runnable middleTask) {
        this.middleTask = middleTask;
    }

    /**
     * False while a pulse runs.
     */
    boolean startPulse(OrthographicCamera camera) {
        if (this.camera != null) {
            return false;
        }
        time = 0;
        middleDone = false;
        this.camera = camera;
        return true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (camera == null) {
            return;
        }
        time += delta;
        if (!middleDone && time >= PULSE_SECONDS / 2) {
            middleDone = true;
            middleTask.run();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (camera == null) {
            return;
        }
        float progress = Math.min(time / PULSE_SECONDS, 1f);
        // Zoom peaks at 1.3 at 0.4 s and returns to about 1. At 0.2 s, progress is 0.25 and zoom
        // is about 1.21.
        camera.zoom = 1f + ZOOM_OUT * MathUtils.sin(progress * MathUtils.PI);
        camera.update();
        if (progress == 1f) {
            camera = null;
        }
    }
}
