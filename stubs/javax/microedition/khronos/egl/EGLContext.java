// Stands in for android's javax.microedition.khronos.egl.EGLContext, whose static EGL is native:
// getEGL() gives an EGL10 that reports one config and otherwise answers false or null.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (!method.getName().equals("eglChooseConfig")) return method.getReturnType() == boolean.class ? false : null;
                ((int[]) args[4])[0] = 1;
                // The configs array stays unfilled; only the count is set, unlike EGL.
                return true;
            });

    public static EGL getEGL() {
        return EGL;
    }

    public abstract GL getGL();
}
