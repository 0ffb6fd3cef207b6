/*
 * Checks the two home-screen widgets and the StyleChangeService their buttons start. Widget clicks
 * must start the service with "RANDOM" or "CUSTOM". The service is then run directly with those
 * actions, and what StyleStore saves is compared with what a WallpaperHost-driven
 * LiveWallpaperService renders. With no wallpaper running, the service changes no preferences and
 * hands off to OpenSetWallpaper, which sends the live wallpaper chooser.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.zaldetro.android.livewallpaper.icswallpaper.EffectRenderer;
import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.LiveWallpaperService;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperHost;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperRenderer;
import com.zaldetro.android.livewallpaper.icswallpaper.info.OpenSetWallpaper;
import com.zaldetro.android.livewallpaper.icswallpaper.settings.EffectLayerConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own store over the
     * application context.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final StyleStore store = new StyleStore(application);

    @Test
    public void eachWidgetStartsTheServiceWithItsAction() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // Each call places one widget of the given provider and layout and returns its id, which
        // is used to fetch its inflated view.
        int random = widgets.createWidget(RandomWidgetProvider.class, LayoutIds.RANDOM_WIDGET);
        int custom = widgets.createWidget(CustomStylesWidgetProvider.class, LayoutIds.CUSTOM_STYLES_WIDGET);

        widgets.getViewFor(random).findViewById(ViewIds.randomButton).performClick();
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, StyleChangeService.class), started.getComponent());
        assertEquals("RANDOM", started.getAction());
        widgets.getViewFor(custom).findViewById(ViewIds.customButton).performClick();
        assertEquals("CUSTOM", shadowOf(application).getNextStartedService().getAction());
    }

    @Test
    public void randomChangesTheStoredColoursAndTheWallpaperShowsThem() throws Exception {
        WallpaperHost host = WallpaperHost.start(LiveWallpaperService.class, 480, 800);
        host.frame();
        startService("RANDOM");
        int stored = ((EffectLayerConfiguration) store.loadEffect("styles/aurora.p").get("Sparks")).color;
        assertNotEquals(Color.WHITE, stored);
        // After a second of frames, the renderer's live Sparks colour must equal the one RANDOM
        // saved.
        host.playForASecond();
        WallpaperRenderer renderer = (WallpaperRenderer) Gdx.app.getApplicationListener();
        assertEquals(stored, ((EffectLayerConfiguration) renderer.getEffectConfigs().get("Sparks")).color);
    }

    @Test
    public void customCyclesThroughTheSavedStyles() throws Exception {
        WallpaperHost host = WallpaperHost.start(LiveWallpaperService.class, 480, 800);
        // The full layer map of the embers file is loaded and its Embers layer made red, so the
        // saved Fire style carries a known colour.
        Map fire = EffectRenderer.loadConfigurations(Gdx.files.internal("styles/embers.p"), null);
        ((EffectLayerConfiguration) fire.get("Embers")).color = Color.RED;
        store.saveCustomStyle("Fire", "styles/embers.p", fire);
        store.saveCustomStyle("Night", "styles/aurora.p", new HashMap());
        // With Fire then Night saved, three CUSTOM starts select embers, aurora, then embers
        // again, wrapping after the last.
        for (String style : new String[]{"styles/embers.p", "styles/aurora.p", "styles/embers.p"}) {
            startService("CUSTOM");
            assertEquals(style, store.getSelectedStyle());
        }
        // Loading the embers file gives back the red that Fire saved.
        assertEquals(Color.RED, ((EffectLayerConfiguration) store.loadEffect("styles/embers.p").get("Embers")).color);
        host.playForASecond();
        assertEquals(Color.parseColor("#2A0E05"), host.clearColor());
    }

    private void startService(String action) {
        // A fresh service is built each time, created, and given one start command with flags 0
        // and start id 1.
        Robolectric.buildService(StyleChangeService.class, new Intent(action)).create().startCommand(0, 1);
    }

    @Test
    public void withoutTheWallpaperTheChooserOpensAndNothingChanges() {
        // Gdx fields are static and may still hold another test's wallpaper, so Gdx.files is
        // cleared to reach the not-running case.
        Gdx.files = null;
        // An unknown action and a null one are ignored: no toast and no activity follow.
        startService("OTHER");
        startService(null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());

        // A copy of all default preferences, compared at the end to show that neither RANDOM nor
        // CUSTOM stored anything.
        HashMap before = new HashMap(PreferenceManager.getDefaultSharedPreferences(application).getAll());
        startService("RANDOM");
        assertEquals("The Wallpaper is not running", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(application).getNextStartedActivity();
        assertEquals(new ComponentName(application, OpenSetWallpaper.class), open.getComponent());

        // Creating OpenSetWallpaper alone sends the live wallpaper chooser aimed at
        // LiveWallpaperService and finishes the activity.
        OpenSetWallpaper activity = Robolectric.buildActivity(OpenSetWallpaper.class, open).create().get();
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(application, LiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());

        startService("CUSTOM");
        assertEquals(before, PreferenceManager.getDefaultSharedPreferences(application).getAll());
    }
}
