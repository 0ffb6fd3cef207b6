package com.zaldetro.android.livewallpaper.icswallpaper.widgets;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.zaldetro.android.livewallpaper.icswallpaper.StyleStore;
import com.zaldetro.android.livewallpaper.icswallpaper.WallpaperRenderer;
import com.zaldetro.android.livewallpaper.icswallpaper.info.OpenSetWallpaper;

/**
 * Started only through widget clicks; binding is not supported, so onBind returns null.
 */
public class StyleChangeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StyleStore store = new StyleStore(this);
        Log.i(this.getClass().getSimpleName(), "Randomize Colors, style: "+store.getSelectedStyle());

        // a restarted sticky service may be handed a null intent
        String action = intent != null ? intent.getAction() : null;

        // Any other or missing action falls through and nothing changes.
        if (action != null && (action.equals("RANDOM") ||
                action.equals("CUSTOM"))) {

            // With Gdx.files null, the style is left alone and the user is sent to OpenSetWallpaper
            // instead.
            if (Gdx.files != null) {

                if (action.equals("RANDOM")) {

                    WallpaperRenderer.randomizeEffects(store);

                } else {

                    /**
                     * cycle through the custom styles
                     */
                    store.nextCustomStyle();

                }
            }

            else {
                //start the wallpaper as its not present
                Toast.makeText(this, "The Wallpaper is not running", Toast.LENGTH_SHORT).show();
                Intent openIntent = new Intent(this, OpenSetWallpaper.class);
                // Needed because a service has no task of its own to start an activity in.
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openIntent);
            }
        }

        // The work is done: the service stops. Default start mode; when it is sticky, a restart
        // can deliver the null intent handled above.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
