/*
 * Plays the system's side of a live wallpaper in a Robolectric test. It binds the service, gets
 * the engine through attachEngine, makes the engine visible and drives the libGDX renderer's
 * GLSurfaceView callbacks on its own single GL thread. Each call on that thread is waited for, and
 * then the main looper is drained, so work the renderer posts and the engine's messages are
 * handled before the test goes on. start must come first, because frame, scroll and touch use the
 * engine and renderer it sets. scroll and touch only queue input that the next frame consumes. The
 * other connection callbacks do nothing.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.IWindow;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.zaldetro.android.livewallpaper.icswallpaper.stubs.GLES20Shadow;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts a live wallpaper service as the system does, then plays its GL thread by hand. */
public final class WallpaperHost extends IWallpaperConnection.Stub {
    /** The GL10 the renderer is handed: it only names the GL (through the GLES20 stand-in). */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);

    /**
     * Set through attachEngine while start idles the looper after attaching; setVisibility, scroll
     * and touch use it afterwards.
     */
    private IWallpaperEngine engine;
    /**
     * The libGDX graphics object, which is also the GLSurfaceView renderer; taken only after the
     * engine is visible.
     */
    private GLSurfaceView.Renderer renderer;
    /** The renderer's calls run here, so that what they post reaches the main looper as on a device. */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(call -> {
        Thread thread = new Thread(call, "GL");
        thread.setDaemon(true);
        return thread;
    });

    /** Binds and attaches the service, shows it and runs create() and resize(width, height). */
    public static WallpaperHost start(Class<? extends WallpaperService> service, int width, int height) throws RemoteException {
        // Clears libGDX's static globals, so a second start in the same test builds a fresh
        // application instead of seeing the previous one.
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.audio = null;
        Gdx.input = null;
        Gdx.files = null;
        Gdx.net = null;
        Gdx.gl = Gdx.gl20 = Gdx.gl30 = null;
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);
        WallpaperHost host = new WallpaperHost();
        // Binds the service, takes its IWallpaperService binder and attaches this host as the
        // connection, with the requested size on the default display.
        IWallpaperService.Stub.asInterface(Robolectric.buildService(service, intent).create().get().onBind(intent))
                .attach(host, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, width, height, new Rect(),
                        Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Runs the work that attach posted, which hands the engine to attachEngine before
        // setVisibility below uses it.
        idle();
        // the engine shows itself only while the display's committed state is on (Robolectric leaves it unknown)
        DisplayInfo display = DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY);
        display.committedState = Display.STATE_ON;
        // Announces the edited display info as a display change, so code watching the display sees
        // it switched on.
        ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(DisplayInfo.class, display));
        // The engine is made visible, and the idle after it runs the work this posts.
        host.engine.setVisibility(true);
        idle();
        GLES20Shadow.reset();
        // The cast relies on libGDX's Android graphics also being a GLSurfaceView.Renderer.
        host.renderer = (GLSurfaceView.Renderer) Gdx.graphics;
        // Surface creation and then the size change, in the order GLSurfaceView uses, both on the
        // GL thread.
        host.onGlThread(() -> {
            host.renderer.onSurfaceCreated(GL, null);
            host.renderer.onSurfaceChanged(GL, width, height);
        });
        return host;
    }

    /** One frame of the GL thread: posted runnables, input events, render(). */
    public void frame() {
        onGlThread(() -> renderer.onDrawFrame(GL));
    }

    private void onGlThread(Runnable call) {
        try {
            // get blocks until the call has finished. The cause of a failure is rethrown as an
            // AssertionError, so an error in the renderer fails the test with its own exception.
            // An interrupt has no cause and gives an AssertionError without one.
            glThread.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e.getCause());
        }
        // Drained afterwards, so runnables the renderer posted to the main thread have run before
        // the caller looks at any state.
        idle();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Frames for a second of real time: long enough for a zoom pulse and the reload in its middle. */
    public void playForASecond() throws InterruptedException {
        // Sleeps 20 ms between frames, so about 50 frames run, fewer the longer each frame takes.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) frame();
    }

    /** The home screen scrolls to xOffset (0..1 over 5 pages); the listener's offsetChange runs on the next frame. */
    void scroll(float xOffset) throws RemoteException {
        // Reaches the wrapper's private mEngine and its window by field name, to deliver offsets
        // the way the window manager does.
        IWindow window = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "mEngine"), "mWindow");
        // An x step of 0.25 gives the five page positions 0, 0.25, 0.5, 0.75 and 1; y stays at
        // 0.5.
        window.dispatchWallpaperOffsets(xOffset, 0.5f, 0.25f, 0f, 0f, false);
        idle();
    }

    /** A touch on the screen; it reaches the InputProcessor on the next frame. */
    void touch(int action, float x, float y) throws RemoteException {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // obtain leaves the source unset, so the event is marked as coming from a touchscreen like
        // a finger's.
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        engine.dispatchPointer(event);
        // Runs the engine's posted delivery of the event.
        idle();
    }

    /** The clear colour as the GL reports it (GL_COLOR_CLEAR_VALUE), as ARGB. */
    public int clearColor() {
        // GL fills the buffer as red, green, blue, alpha, but Color.argb takes alpha first, so (1,
        // 0, 0, 1) becomes 0xFFFF0000.
        FloatBuffer rgba = FloatBuffer.allocate(4);
        Gdx.gl.glGetFloatv(GL20.GL_COLOR_CLEAR_VALUE, rgba);
        return Color.argb(rgba.get(3), rgba.get(0), rgba.get(1), rgba.get(2));
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted work only when idled; this runs everything
        // due.
        shadowOf(getMainLooper()).idle();
    }

    @Override public void attachEngine(IWallpaperEngine engine, int displayId) {
        // Keeps the engine the service hands back; start reads it after its first idle.
        this.engine = engine;
    }

    /**
     * The rest of the connection is not needed here: these callbacks do nothing and setWallpaper
     * returns no file.
     */
    @Override public void engineShown(IWallpaperEngine engine) {
    }

    @Override public ParcelFileDescriptor setWallpaper(String name) {
        return null;
    }

    @Override public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
    }

    @Override public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
    }
}
