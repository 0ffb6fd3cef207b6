/*
 * Builds the random widget the same way: each widget's button is set to start StyleChangeService
 * with the RANDOM action, which randomizes the wallpaper effects, or opens the set-wallpaper
 * screen when Gdx.files is null.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

public class RandomWidgetProvider extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.i(this.getClass().getSimpleName(), "onUpdate");

        for (int appWidgetId : appWidgetIds) {
            Log.i(this.getClass().getSimpleName(), "updating widget[id] "+appWidgetId);

            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.RANDOM_WIDGET);
            Intent serviceIntent = new Intent(context, StyleChangeService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Setting the action after the extra makes no difference; of the fields PendingIntent
            // matching compares, only the action separates this intent from the CUSTOM one.
            serviceIntent.setAction("RANDOM");

            PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, 0);
            views.setOnClickPendingIntent(ViewIds.randomButton, pendingIntent);
            Log.i(this.getClass().getSimpleName(), "pending intent set");

            // Replaces this widget's whole view set with these views, including the click binding.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
