// Stands in for the device's GLES20 (a Robolectric shadow): compiles and links every shader, names
// the GL, keeps the clear colour for glGetFloatv and counts glDrawElements calls.
package com.zaldetro.android.livewallpaper.icswallpaper.stubs;

import android.opengl.GLES20;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {
    public static int drawCalls;
    private static final float[] clearColor = new float[4];

    /** A new GL context: nothing drawn, clear colour 0. */
    public static void reset() {
        drawCalls = 0;
        Arrays.fill(clearColor, 0f);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Other parameters read 0, unlike GL's real values.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        // Other names give an empty string, unlike GL.
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    @Implementation
    protected static void glGetFloatv(int pname, FloatBuffer params) {
        // Other parameters leave params unwritten, unlike GL.
        if (pname == GLES20.GL_COLOR_CLEAR_VALUE) params.duplicate().put(clearColor);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        // Draws nothing.
        drawCalls++;
    }
}
