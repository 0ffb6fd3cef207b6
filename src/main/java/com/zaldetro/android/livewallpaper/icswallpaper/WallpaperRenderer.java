/*
 * Live wallpaper renderer that draws the selected particle style and reacts to parallax scrolling,
 * touch and settings changes. loadTextures must run before create or render: it loads the style
 * file and its sibling pack.atlas into an EffectRenderer, pre-runs the simulation and sizes the
 * SpriteBatch. create then reads the settings for smoothing, speed, touch, layer depth and the
 * change timer. Each render eases the shared camera toward the parallax target set by
 * updateParallax. It then clears to the style's background color, draws the layers at
 * touch-boosted speed, adds the optional noise overlay and zoom pulse, and advances the timer that
 * switches or randomizes styles. Preference changes start a zoom pulse whose RefreshTask calls
 * create and resize again.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zaldetro.engine.graphics.particles.emitters.layers.ConfigurableEmitter;
import com.zaldetro.engine.graphics.particles.emitters.layers.TouchPoint;
import com.zaldetro.android.livewallpaper.graphics.GdxWallpaper;
import com.zaldetro.android.livewallpaper.graphics.WallpaperOptions;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer.EffectRandomizer;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer.SeededRandomizer;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.randomizer.TimeRandomizer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class WallpaperRenderer extends GdxWallpaper implements InputProcessor {
    /**
     * True only when this class's simple name equals the given string; it gates all the diagnostic
     * logging and the FPS logger.
     */
    public static final boolean DEBUG = WallpaperRenderer.class.getSimpleName().equals("ICSWallpaper");
    /**
     * Counters of effect renderers created in loadTextures and disposed in releaseResources,
     * logged on each disposal.
     */
    public static int loadCount = 0, disposeCount = 0;

    /**
     * Periodic change of the effects. When timerWallClock is set the deadline is a wall-clock time,
     * otherwise it is a countdown that is decreased while rendering.
     */
    private boolean timerEnabled, timerWallClock, timerRandomizes;
    /**
     * Interval between timer events in minutes; it is multiplied by 60000L so the millisecond
     * value is a long, e.g. 15 minutes gives 900000.
     */
    private int timerMinutes;
    /**
     * In wall-clock mode this is a time in epoch milliseconds. Otherwise it is the
     * remaining milliseconds, and the timer fires once it drops below zero.
     */
    private long timerDeadline;

    /**
     * Set on touchDown in speed-touch mode; touchUp treats a release within 150 ms of it as a
     * quick tap.
     */
    private long lastTouchTime;
    /**
     * Application the resources were loaded for.
     */
    private Application app;

    /**
     * Null until the first updateCamera call, so that first call always sets up the camera.
     */
    private Orientation orientation;
    private float vintageScale;

    /**
     * GL context that was current when the resources were loaded; isReady compares it with the
     * current one.
     */
    private GL20 gl;
    private SpriteBatch spriteBatch;
    private EffectRenderer effectRenderer;
    private final FPSLogger fpsLogger;
    private StyleStore settings;

    private Sprite vintageSprite;
    private ZoomActor zoomActor;
    private TextureAtlas atlas;

    /**
     * Parallax target for the camera: updateParallax sets x, render eases the real camera toward
     * it, and z stays -10.
     */
    private final Vector3 cameraPosition = new Vector3(0, 0, -10);
    private OrthographicCamera camera;
    /**
     * World size with x as the short side and y as the long side; getLayoutWidth and
     * getLayoutHeight swap them for landscape.
     */
    private Vector2 screenSize = new Vector2();

    private boolean touchEnabled = false,
            noiseEnabled = false,
            restartOnResume = false;

    private int bgColor = 0x00000000;
    private float[] bgColorRgb = {0f, 0f, 0f};
    private boolean speedTouchEnabled = false;
    /**
     * Multiplier on the frame delta; a quick tap sets it to 8 and render decays it back to 1.
     */
    private float touchSpeed = 1;

    private float timeScale = 1f;
    private float parallaxStrength = 1f;
    /**
     * Cleared after the first frame drawn with a GL context, once settings.setSuccess(true) has
     * been stored.
     */
    private boolean pendingSuccessMessage = true;
    private TextureRegion cachedRegion = null;

    public WallpaperRenderer(StyleStore inSettings, WallpaperOptions options) {
        super(options);

        settings = inSettings;
        camera = new OrthographicCamera();
        if (DEBUG) {
            fpsLogger = new FPSLogger();
            Log.i(getClass().getSimpleName(), "constructor");
        }
        else {
            fpsLogger = null;
        }

    }

    /**
     * Loads the selected style's layer configurations merged with the saved ones, randomizes each
     * layer with one randomizer chosen for the whole call, then saves and commits. It needs no
     * loaded renderer, so the timer can call it from render.
     */
    public static void randomizeEffects(StyleStore settings) {
        Map configsMap = EffectRenderer.loadConfigurations(Gdx.files.internal(settings.getSelectedStyle()),
                settings.loadEffect(settings.getSelectedStyle()));

        // One of the two randomizers is chosen per call, using MathUtils.randomBoolean().
        EffectRandomizer randomizer = MathUtils.randomBoolean() ? new SeededRandomizer() : new TimeRandomizer();
        Iterator configIter = configsMap.values().iterator();
        EffectLayerConfiguration layerCfg;
        while (configIter.hasNext()) {
            layerCfg = (EffectLayerConfiguration) configIter.next();
            layerCfg.randomize(randomizer);
        }
        settings.saveEffect(settings.getSelectedStyle(), configsMap);

        settings.commit();

    }

    /**
     * In speed-touch mode touches only speed up the effects, so no touch point is made and false
     * is returned. The screen point is unprojected into world space. With layer depth on, 0.6 of
     * the camera x is added, e.g. camera x -100 shifts the point by -60. One shared TouchPoint
     * goes to every layer that accepts touches.
     */
    private boolean spawnTouchEffect(int screenX, int screenY) {
        if (speedTouchEnabled) {
            return false;
        }
        Vector3 touch = this.camera.unproject(new Vector3(screenX, screenY, 0));
        Vector2 drawPos = new Vector2();
        if (effectRenderer.isLayerDepthEnabled()) {
            drawPos.set(touch.x + this.camera.position.x * 0.6f, touch.y);
        } else {
            drawPos.set(touch.x, touch.y);
        }

        // notice to each layer for creation particle.
        TouchPoint touchPoint = new TouchPoint(drawPos);
        for (int i = 0; i < effectRenderer.getEmitters().size; i++) {
            EffectLayer effectLayer = (EffectLayer)effectRenderer.getEmitters().get(i);
            if (effectLayer.isTouchEnabled()) {
                effectLayer.addTouch(touchPoint);
            }
        }

        return true;
    }
    final float getLayoutWidth() {
        return this.orientation == Orientation.portrait ? screenSize.x : screenSize.y;
    }
    final float getLayoutHeight() {
        return this.orientation == Orientation.portrait ? screenSize.y : screenSize.x;
    }

    /**
     * Android color components 0 to 255 become GL floats 0 to 1, e.g. 0xFF3366 gives 1.0, 0.2 and
     * 0.4; render calls this again whenever the configured color differs from the cached one.
     */
    private void updateBackgroundColor() {
        bgColor = effectRenderer.getConfiguration().bg_color;
        bgColorRgb[0] = Color.red(bgColor) / 255f;
        bgColorRgb[1] = Color.green(bgColor) / 255f;
        bgColorRgb[2] = Color.blue(bgColor) / 255f;
    }

    /**
     * Recomputes the world size and the camera when the orientation has changed.
     */
    private void updateCamera() {
        int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "updateCamera width: " + width);
        }

        // Aspect ratio, always >= 1. For example 1080x1920 gives 1.777, so with zoom 1 the
        // world is 430 by 764.4. A zero side gives Infinity or NaN.
        int minDim = Math.min(width, height);
        // 430 world units is the short side of the world, times the zoom setting; the long side is
        // 430 times this ratio.
        float zoomScale = (float) Math.max(width, height) / minDim;

        Orientation newOrientation = Gdx.graphics.getWidth() <= Gdx.graphics.getHeight() ? Orientation.portrait : Orientation.landscape;
        boolean orientationHasChanged = newOrientation != orientation;
        orientation = newOrientation;
        // The camera is set up only when the orientation differs from the last call; a resize
        // within the same orientation keeps the current world size and position.
        if ( orientationHasChanged ) {
            float scaleFactor = settings.getZoom();
            screenSize.x = scaleFactor * 430;
            screenSize.y = scaleFactor * (430 * zoomScale);
            if (Gdx.graphics.getWidth() <= Gdx.graphics.getHeight()) {
                orientation = Orientation.portrait;
            } else {
                orientation = Orientation.landscape;
            }

            if (DEBUG) {
                Log.i(getClass().getSimpleName(), "setToOrtho " + getLayoutWidth() + " | " + getLayoutHeight());
            }

            camera.setToOrtho(false, getLayoutWidth(), getLayoutHeight());
            // Let W be the layout width and H the layout height; the span is twice the shorter
            // side minus W, and xOffset 0 to 1 moves x across it. At zoom 1, portrait gives W 430,
            // H 764.4 and span 430, so x runs from -215 to 215. Landscape gives W 764.4 and span
            // 95.6, so x runs from -47.8 to 47.8.
            camera.position.x = -((Math.min(getLayoutWidth(), getLayoutHeight()) * 2.0f) - getLayoutWidth()) / 2.0f
                    + (getXOffset() * ((Math.min(getLayoutWidth(), getLayoutHeight()) * 2.0f) - getLayoutWidth()));
            camera.position.set(camera.position.x, 0, cameraPosition.z);
            camera.lookAt(camera.position.x, 0, 0);
            camera.update();

        }

    }

    /**
     * Safely dispose textures and other resources, if it hasn't been already.
     */
    private void releaseResources() {
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "dispose isPreview: " + isPreview() + ", who: " + hashCode() + ", App: " + app.hashCode() + ", Noise: " + noiseEnabled);
        }
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "PRE dispose: " + Texture.getManagedStatus());
        }
        // Each resource is nulled after disposal, so a second call disposes nothing twice.
        // Clearing app lets loadTextures skip this step on its next load.
        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }
        if (effectRenderer != null) {
            disposeCount++;
            effectRenderer.dispose();
            effectRenderer = null;
            Log.i(getClass().getSimpleName(), "[DISPOSED] loaded: " + loadCount + ", disposed: " + disposeCount);
        }
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        if (vintageSprite != null) {
            vintageSprite.getTexture().dispose();
            vintageSprite = null;
        }

        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "POST dispose: " + Texture.getManagedStatus());
        }
        app = null;
    }

    @Override
    public final void create() {
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "create WHO: " + hashCode());
        }
        super.create();
        updateCamera();

        Gdx.graphics.setVSync(false);
        noiseEnabled = settings.isNoiseEnabled();
        restartOnResume = settings.isRestartOnResume();
        parallaxStrength = settings.getStrength();
        // More strength means fewer smoothing steps, e.g. strength 0.5 gives 200 steps and
        // strength 2 gives 50. Strength 0 turns smoothing off and is then treated as 1, so render
        // moves the camera straight onto its target.
        if (parallaxStrength != 0) {
            setSmoothingSteps((int) (100f / parallaxStrength));
        }
        setSmoothingDisabled(parallaxStrength == 0);
        // Without smoothing the camera follows the offset at once.
        if (parallaxStrength == 0) {
            parallaxStrength = 1f;
        }

        timeScale = settings.getSpeed();
        setContinuousRendering(settings.isContinuousRendering());
        setFollowScroll(settings.isFollowScroll());

        effectRenderer.setLayerDepthEnabled(settings.isLayerDepthEnabled());
        // Touch comes from the style's configuration, and the input processor is registered only
        // when it is on.
        touchEnabled = effectRenderer.getConfiguration().touch_enabled;
        if (touchEnabled) {
            Gdx.input.setInputProcessor(this);
        } else {
            Gdx.input.setInputProcessor(null);
        }
        // Only one ZoomActor is made, even though create runs again on each refresh. It is a
        // square as large as the longer screen side.
        if (zoomActor == null) {
            zoomActor = new ZoomActor(new RefreshTask(this));
            int max = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            zoomActor.setSize(max, max);
        }

        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "enableTouch " + touchEnabled);
        }

        // Timer fields are read only when the timer is on; the deadline restarts from now in
        // wall-clock mode or from the full interval in countdown mode.
        timerEnabled =  settings.isTimerEnabled();
        if (timerEnabled) {
            timerWallClock = settings.isTimerWallClock();
            timerRandomizes = settings.isTimerRandomize();
            timerMinutes = settings.getTimerMinutes();

            if (timerWallClock) {
                timerDeadline = System.currentTimeMillis() + (timerMinutes * 60000L);
            } else {
                // countdown in milliseconds
                timerDeadline = timerMinutes * 60000L;
            }
        }
    }

    /**
     * Only changes the horizontal target position of the camera, the camera follows it while rendering.
     */
    @Override
    public final void updateParallax(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        // The super call updates the offset that getXOffset returns. The target uses the same span
        // formula as updateCamera, so the camera sweeps the same range as the wallpaper scrolls.
        super.updateParallax(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

        cameraPosition.x = -((Math.min(getLayoutWidth(), getLayoutHeight()) * 2.0f) - getLayoutWidth()) / 2.0f +
                getXOffset() * ((Math.min(getLayoutWidth(), getLayoutHeight()) * 2.0f) - getLayoutWidth());
    }

    /**
     * Tint and transparency are copied by emitter index from the selected style file, not from
     * path, so both must list emitters in the same order. The result is written to path.
     */
    public final void loadParticleEffect(FileHandle path) {
        ParticleEffect effect = new ParticleEffect();
        effect.loadEmitters(Gdx.files.internal(settings.getSelectedStyle()));
        for (int i = 0; i < effectRenderer.getEmitters().size; i++) {
            ((ConfigurableEmitter)effectRenderer.getEmitters().get(i)).loadTint(effect.getEmitters().get(i).getTint());
            ((ConfigurableEmitter)effectRenderer.getEmitters().get(i)).loadTransparency(effect.getEmitters().get(i).getTransparency());
        }
        effectRenderer.save(path.file());

    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Drags spawn touch points like taps, unless touch is off or speed-touch mode is on.
        return !touchEnabled ? false : spawnTouchEffect(screenX, screenY);
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled;
        if (!touchEnabled) {
            handled = false;
        } else {
            // Only the time of the press is recorded here; touchUp decides whether it was a quick
            // tap.
            if (speedTouchEnabled) {
                lastTouchTime = System.currentTimeMillis();
            }
            handled = spawnTouchEffect(screenX, screenY);
        }
        return handled;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public final void resize() {
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "resize");
        }
        updateCamera();
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release under 150 ms after the press sets touchSpeed to 8 and renders continuously for
        // 1.5 seconds while render decays it.
        if (!touchEnabled) {
            // nothing
        } else if (speedTouchEnabled && (System.currentTimeMillis() - lastTouchTime) < 150) {
            // a quick tap speeds the effects up
            touchSpeed = 8;
            renderContinuouslyFor(1500);
        }
        return !touchEnabled ? false : spawnTouchEffect(screenX, screenY);
    }
    /* WallpaperService interface */

    @Override
    public final void pause() {
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "Pause");
        }
    }

    @Override
    public void dispose() {
        // Resources are released only when the inherited engine field is null.
        super.dispose();
        if (engine == null) {
            releaseResources();
        }
    }

    @Override
    public final void resume() {
        super.resume();
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "Resume");
        }
        // When the restart setting is on, each emitter gets its tint loaded again and restarts on
        // resume.
        if (restartOnResume) {
            for (int i = 0; i < effectRenderer.getEmitters().size; i++) {
                ConfigurableEmitter emitter = (ConfigurableEmitter) effectRenderer.getEmitters().get(i);
                emitter.loadTint(emitter.getTint());
            }
        }

        if (touchEnabled) {
            Gdx.input.setInputProcessor(this);
        } else {
            Gdx.input.setInputProcessor(null);
        }

        // The input processor and the camera are reapplied, because touch and the screen may have
        // changed while paused.
        updateCamera();
        if (timerEnabled) {
            if (timerWallClock) {
                // postpone the next change by at least 5 seconds
                timerDeadline = Math.max(System.currentTimeMillis() + 5000, timerDeadline + 5000);
            } else {
                // Countdown mode leaves at least 5 seconds, e.g. -200 ms remaining becomes 5000
                // and 60000 becomes 65000; wall-clock mode pushes the deadline to at least 5
                // seconds from now.
                timerDeadline = Math.max(5000, timerDeadline + 5000);
            }

        }
    }

    @Override
    public final boolean isReady() {
        // Resources are loaded and the GL context has not changed since.
        return effectRenderer != null && spriteBatch != null && Gdx.graphics.getGL20() == gl;
    }

    @Override
    public final void loadTextures() {
        // Loops until both the style file and pack.atlas next to it exist; otherwise the styles
        // are reset and the selected style is read again. Any earlier load is released first, so
        // only one renderer and atlas are held.
        while (true) {
            if (app != null) {
                releaseResources();
            }
            app = Gdx.app;
            if (DEBUG) {
                Log.i(getClass().getSimpleName(), "loadTextures, who: " + hashCode());
            }
            if (DEBUG) {
                Log.i(getClass().getSimpleName(), "PRE create: " + Texture.getManagedStatus());
            }

            FileHandle fileHandle = Gdx.files.internal(settings.getSelectedStyle());
            FileHandle packFileHandle = fileHandle.parent().child("pack.atlas");
            if (fileHandle.exists() && packFileHandle.exists()) {
                loadCount++;
                effectRenderer = new EffectRenderer(camera);
                atlas = new TextureAtlas(packFileHandle);
                effectRenderer.load(fileHandle, atlas);
                effectRenderer.setLayerDepthEnabled(settings.isLayerDepthEnabled());
                effectRenderer.applyConfigurations(settings.loadEffect(settings.getSelectedStyle()));
                speedTouchEnabled = effectRenderer.getConfiguration().speedtouch_enabled;
                touchEnabled = effectRenderer.getConfiguration().touch_enabled;
                updateBackgroundColor();

                // Add some iterations to the particle system so that some
                // particles are already in progress.
                if (!restartOnResume) {
                    // 100 steps of 0.9 s simulate 90 seconds, so the first frame shows a running
                    // effect.
                    for (int i = 0; i < 100; i++) {
                        effectRenderer.update(0.9f);
                    }
                }
                noiseEnabled = this.settings.isNoiseEnabled();

                if (noiseEnabled) {
                    Texture vintageTex = new Texture("gfx/vintage.png");
                    vintageTex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                    // The sprite is a square as wide as the world's longer side.
                    vintageScale = settings.getZoom() * Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight())
                            / Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    vintageSprite = new Sprite(vintageTex, (int) (430.0f * vintageScale), (int) (430.0f * vintageScale));
                    vintageSprite.setPosition(-vintageSprite.getWidth() / 2, -vintageSprite.getHeight() / 2);
                }

                // One sprite per possible particle, plus 10 more.
                spriteBatch = new SpriteBatch(effectRenderer.countParticles() + 10);
                gl = Gdx.graphics.getGL20();
                if (DEBUG) {
                    Log.i(getClass().getSimpleName(), "POST create: " + Texture.getManagedStatus());
                }
                return;
            }
            // the style doesn't exist, reset the styles and try again
            settings.resetStyles(new HashSet<String>(Arrays.asList("customStyles.json")));
        }
    }

    @Override
    public final void render() {
        if (DEBUG) {
            fpsLogger.log();
        }

        if (spriteBatch != null) {
            float renderDelta = Gdx.graphics.getDeltaTime();

            // camera follows the parallax target position
            camera.position.set(cameraPosition.x * parallaxStrength + camera.position.x * (1.0f - parallaxStrength), 0.0f, cameraPosition.z);

            if (touchSpeed != 1) {
                // Decays by taking the 1/(1+delta) root each frame, e.g. 8 with delta 0.016 gives
                // about 7.74; below 1.001 it snaps to exactly 1, so the branch stops running.
                touchSpeed = (float) Math.pow(touchSpeed, 1 / (1 + renderDelta));
                if (touchSpeed < 1.001f) {
                    touchSpeed = 1;
                }
            }


            GL20 gl = Gdx.graphics.getGL20();
            if (gl != null) {
                if (effectRenderer.getConfiguration().bg_color != bgColor) {
                    updateBackgroundColor();
                }
                gl.glClearColor(bgColorRgb[0], bgColorRgb[1], bgColorRgb[2], 1f);
                gl.glEnable(GL20.GL_DITHER);
                gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                // The base projection is the camera's combined matrix; EffectRenderer.draw then
                // replaces it per parallax layer.
                spriteBatch.getProjectionMatrix().set(camera.combined);
                spriteBatch.begin();

                // Effects advance by the frame time scaled by the touch boost and the speed
                // setting.
                effectRenderer.draw(spriteBatch, touchSpeed * renderDelta * timeScale);

                if (noiseEnabled) {
                    vintageSprite.draw(spriteBatch);
                }

                spriteBatch.end();

                zoomActor.act(Gdx.graphics.getDeltaTime());
                zoomActor.draw(spriteBatch, 1.0f);

                if (pendingSuccessMessage) {
                    if (DEBUG) {
                        Log.i(getClass().getSimpleName(), "store Success Message");
                    }
                    settings.setSuccess(true);
                    pendingSuccessMessage = false;
                }
            } else if (DEBUG) {
                Log.i(getClass().getSimpleName(), "draw: gl20 is null");
            }

            // Calculate timer for any events that may occur
            if (timerEnabled) {
                // Wall-clock mode fires on the wall clock. Countdown mode fires once the remaining
                // time is below zero. The deadline is reset before the action runs.
                boolean hasTimedOut = timerWallClock && System.currentTimeMillis() > timerDeadline;
                // The deadline is reset before switching styles, so the next interval counts from
                // now.
                if (hasTimedOut || !timerWallClock && timerDeadline < 0) {
                    //reset our time
                    if (timerWallClock) {
                        timerDeadline = System.currentTimeMillis() + (timerMinutes * 60000L);
                    } else {
                        timerDeadline = timerMinutes * 60000L;
                    }
                    if (timerRandomizes) {
                        randomizeEffects(settings);
                    } else {
                        settings.selectNextStyle();
                    }
                } else if (!timerWallClock) {
                    // Frame seconds become milliseconds, e.g. 0.016 s takes 16 ms off the
                    // countdown.
                    timerDeadline -= (renderDelta * 1000); // decrease the deadline countdown
                }
            }
        } else if (DEBUG) {
            Log.i(getClass().getSimpleName(), "spriteBatch is null");
        }

    }

    public final Map getEffectConfigs() {
        // Layer name to configuration for the loaded renderer; it fails if loadTextures has not
        // run.
        return this.effectRenderer.getConfigurationMap();
    }

    public final void advanceEffects() {
        // 80 steps of 0.2 s simulate 16 seconds; nothing happens while no renderer is loaded.
        for (int i = 0; i < 80; i++) {
            if (effectRenderer != null) {
                effectRenderer.update(0.2f);
            }
        }
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (DEBUG) {
            Log.i(getClass().getSimpleName(), "onSharedPreferenceChanged who: " + hashCode() + ", " + key);
        }
        // Changes to the "prefkeySuccess" key start no zoom pulse; any other key starts one, with
        // 1.5 seconds of continuous rendering when startPulse returns true.
        if (key.equals("prefkeySuccess")) {
            return;
        } else if (zoomActor.startPulse(camera)) {
            renderContinuouslyFor(1500);
        }
    }

}
