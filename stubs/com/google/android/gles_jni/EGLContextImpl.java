// Stands in for android's com.google.android.gles_jni.EGLContextImpl, whose constructor makes a native GLImpl.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Null here; Android's returns a GL.
        return null;
    }
}
