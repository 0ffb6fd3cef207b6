/*
 * Holds one touch's world position; the given vector is kept as is, so its owner's later changes
 * show here.
 */
package com.zaldetro.engine.graphics.particles.emitters.layers;

import com.badlogic.gdx.math.Vector2;

/**
 * The world position of one touch.
 */
public final class TouchPoint {
    public final Vector2 position;

    public TouchPoint(Vector2 position) {
        this.position = position;
    }
}
