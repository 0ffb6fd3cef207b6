/*
 * Robolectric tests that run the live wallpaper through WallpaperHost and check it from outside.
 * They look at draw calls counted by GLES20Shadow, the GL clear colour, the camera, the layers and
 * fields read by reflection, and what the StyleStore and shared preferences hold. Preferences are
 * written before start when the renderer must see them at creation, and after start when a running
 * renderer must notice the change. Because start clears libGDX's globals, a second start in the
 * same test replaces the renderer.
 */
package com.zaldetro.android.livewallpaper.icswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;
import com.zaldetro.android.livewallpaper.icswallpaper.stubs.GLES20Shadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The expected backgrounds of the aurora and embers styles; parseColor makes them opaque, to
     * match clearColor's ARGB.
     */
    private static final int AURORA = Color.parseColor("#0B1A3A"), EMBERS = Color.parseColor("#2A0E05");

    /**
     * The default preferences of the application; editing them here is how a test changes a
     * setting.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final StyleStore store = new StyleStore(RuntimeEnvironment.getApplication());
    private WallpaperHost host;
    private WallpaperRenderer renderer;

    /**
     * Portrait 480 x 800: the world is 430 x 716.7, and the camera's x goes from -215 to 215.
     */
    private void start() throws Exception {
        host = WallpaperHost.start(LiveWallpaperService.class, 480, 800);
        renderer = (WallpaperRenderer) Gdx.app.getApplicationListener();
    }

    /**
     * Reads a private renderer field by name; the result is cast, unchecked, to whatever type the
     * caller asks for.
     */
    private <T> T field(String name) {
        return ReflectionHelpers.getField(renderer, name);
    }

    private EffectLayer layer(int index) {
        // The index follows the effect's emitter order, so 0 is the style's first layer.
        return (EffectLayer) this.<EffectRenderer>field("effectRenderer").getEmitters().get(index);
    }

    private EffectLayerConfiguration layer(String name) {
        return (EffectLayerConfiguration) renderer.getEffectConfigs().get(name);
    }

    private int drawsPerFrame() {
        // Zeroed before the frame, so the count covers that one frame's draws.
        GLES20Shadow.drawCalls = 0;
        host.frame();
        return GLES20Shadow.drawCalls;
    }

    @Test
    public void drawsEachVisibleLayerOverTheStylesBackground() throws Exception {
        start();
        // Aurora has two layers, so one frame makes two draws.
        assertEquals(2, drawsPerFrame());
        assertEquals(AURORA, host.clearColor());
        // a draw for each layer, each under the camera moved by its own parallax scale
        assertEquals(0.5f, layer(0).getParallaxScale(), 0);

        Map configurations = renderer.getEffectConfigs();
        ((EffectLayerConfiguration) configurations.get("Sparks")).visible = false;
        // Saved to the store, not handed to the renderer, so the renderer must pick up the change
        // by itself while frames play.
        store.saveEffect(store.getSelectedStyle(), configurations);
        store.commit();
        // A second of frames is long enough for the renderer to reload the saved change.
        host.playForASecond();
        assertFalse(layer("Sparks").visible);
        // Only Glow is still drawn.
        assertEquals(1, drawsPerFrame());
    }

    @Test
    public void aChangedPreferencePulsesAndReloads() throws Exception {
        start();
        // A first frame, so the renderer is running when the preference changes.
        host.frame();
        preferences.edit().putString("prefkeyStyle", "styles/embers.p").commit();
        // Zoom starts at 1; the widest zoom seen while waiting shows whether there was a pulse.
        float widest = 1;
        // Up to 40 frames 20 ms apart, about 0.8 s, stopping as soon as the embers background
        // shows.
        for (int i = 0; i < 40 && host.clearColor() != EMBERS; i++, Thread.sleep(20)) {
            host.frame();
            widest = Math.max(widest, this.<OrthographicCamera>field("camera").zoom);
        }
        assertEquals(EMBERS, host.clearColor());
        // A zoom above 1.1 means the camera widened during the change.
        assertTrue(widest > 1.1f);
        // Embers' layers, in their file order.
        assertEquals(Arrays.asList("Smoke", "Embers"), Arrays.asList(renderer.getEffectConfigs().keySet().toArray()));
    }

    @Test
    public void scrollingMovesTheCameraBySteps() throws Exception {
        // Set before start, so the renderer reads a strength of 0.25 when it is created.
        preferences.edit().putString("prefkeyStrength", "0.25").commit();
        start();
        OrthographicCamera camera = field("camera");
        host.scroll(1f);
        host.frame();
        // Scroll 1 is the last page, whose camera x is 215. One frame covers a quarter of the way
        // from 0: 215 * 0.25 = 53.75.
        assertEquals(215 * 0.25f, camera.position.x, 0.01f);
        host.frames(60);
        // Sixty more frames close the gap.
        assertEquals(215, camera.position.x, 0.01f);

        // Restarted below, so the strength of 0 is read at creation.
        preferences.edit().putString("prefkeyStrength", "0").commit();
        start();
        host.scroll(1f);
        host.frame();
        // no smoothing: the camera is there at once
        assertEquals(215, this.<OrthographicCamera>field("camera").position.x, 0.01f);
    }

    @Test
    public void aTapSpawnsOnTouchLayers() throws Exception {
        start();
        host.frame();
        // no particle left: what the next frame shows was spawned in it
        layer(1).reset();
        // The centre of the 480 x 800 screen.
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        host.frame();
        // Layer 1 reacts to touch and has at least ten live particles after the tap; layer 0
        // ignores touches.
        assertTrue(layer(1).getActiveCount() >= 10);
        assertFalse(layer(0).isTouchEnabled());
    }

    @Test
    public void aQuickTapOnASpeedTouchStyleSpeedsUp() throws Exception {
        // With continuous rendering off, the renderer draws only on request, and the tap must
        // switch continuous rendering on.
        preferences.edit().putString("prefkeyStyle", "styles/embers.p").putBoolean("prefkeyContinuous", false).commit();
        start();
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        // Down and then up with nothing in between is a quick tap.
        host.touch(MotionEvent.ACTION_UP, 240, 400);
        // Nothing changes until a frame runs the queued input.
        assertFalse(Gdx.graphics.isContinuousRendering());
        host.frame();
        // A touchSpeed above 1 shows the speed-up.
        assertTrue(this.<Float>field("touchSpeed") > 1);
        assertTrue(Gdx.graphics.isContinuousRendering());
    }

    @Test
    public void noiseCoversTheScreen() throws Exception {
        preferences.edit().putBoolean("prefkeyNoise", true).commit();
        start();
        // Two layers plus the noise sprite make three draws.
        assertEquals(3, drawsPerFrame());
        Sprite noise = field("vintageSprite");
        // 430 * 800 / 480 is 716 in integer arithmetic, which matches the world height of 716.7
        // within the tolerance of 1.
        assertEquals(430 * 800 / 480, noise.getWidth(), 1);
        // Centred vertically: its bottom edge is half its height below 0.
        assertEquals(-noise.getHeight() / 2, noise.getY(), 0);
    }

    @Test
    public void theTimerSelectsTheNextStyleOrRandomizes() throws Exception {
        // With zero minutes, the timer fires as soon as any time has passed.
        preferences.edit().putBoolean("prefkeyTimer", true).putString("prefkeyMinutes", "0").commit();
        start();
        // counting down: the first frame takes its time (a millisecond at least) off, the next one fires
        for (int frame = 0; frame < 2; frame++) {
            // The sleep makes sure each frame sees at least a millisecond go by.
            Thread.sleep(2);
            host.frame();
        }
        // Embers is the style after aurora.
        assertEquals("styles/embers.p", store.getSelectedStyle());

        preferences.edit().putBoolean("prefkeyWallClock", true).putBoolean("prefkeyRandomize", true).commit();
        start();
        Thread.sleep(2);
        host.frame();
        // With randomizing on, embers stays selected and its layers get new colours instead.
        assertEquals("styles/embers.p", store.getSelectedStyle());
        assertNotEquals(Color.WHITE, ((EffectLayerConfiguration) store.loadEffect("styles/embers.p").get("Embers")).color);
    }

    @Test
    public void aMissingStyleResetsTheStyles() throws Exception {
        // A style path with no asset, plus saved entries for aurora's effect and for the custom
        // styles list.
        preferences.edit().putString("prefkeyStyle", "styles/gone.p").putString("styles/aurora.p.json", "{}")
                .putString("customStyles.json", "{}").commit();
        start();
        host.frame();
        // The wallpaper falls back to aurora.
        assertEquals(AURORA, host.clearColor());
        // The reset removes the selection and aurora's saved effect but keeps the custom styles.
        assertFalse(preferences.contains("prefkeyStyle") || preferences.contains("styles/aurora.p.json"));
        assertTrue(preferences.contains("customStyles.json"));
    }

    @Test
    public void publicCalls() throws Exception {
        start();
        // Aurora's layers, in file order.
        assertEquals(Arrays.asList("Glow", "Sparks"), Arrays.asList(renderer.getEffectConfigs().keySet().toArray()));
        // Emptied, so any particle after advanceEffects was made by that call.
        layer(0).reset();
        renderer.advanceEffects();
        assertTrue(layer(0).getActiveCount() > 0);

        File file = File.createTempFile("effect", ".p");
        // The file starts empty; reading it back with a plain ParticleEffect shows that
        // loadParticleEffect wrote the effect there, with Sparks as the second emitter.
        renderer.loadParticleEffect(new FileHandle(file));
        ParticleEffect written = new ParticleEffect();
        written.loadEmitters(new FileHandle(file));
        assertEquals("Sparks", written.getEmitters().get(1).getName());

        // a new GL context: what was loaded in the old one is not ready
        Gdx.graphics.setGL20(new AndroidGL20());
        host.frame();
        assertFalse(renderer.isReady());

        // A static call on the store alone; it writes random colours into aurora's saved effect.
        WallpaperRenderer.randomizeEffects(store);
        Map saved = store.loadEffect("styles/aurora.p");
        assertNotEquals(Color.WHITE, ((EffectLayerConfiguration) saved.get("Sparks")).color);
        // Glow's first gradient colour differs from the running renderer's, so the gradient was
        // randomized as well.
        assertNotEquals(layer("Glow").getStoredColorgradient().getColors()[0],
                ((EffectLayerConfiguration) saved.get("Glow")).getStoredColorgradient().getColors()[0]);
    }
}
