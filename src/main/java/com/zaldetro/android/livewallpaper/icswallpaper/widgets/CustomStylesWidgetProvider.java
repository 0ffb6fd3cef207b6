/*
 * Builds the custom-styles home screen widget: for each widget id, it inflates the layout and
 * wires its button to start StyleChangeService with the CUSTOM action, then pushes the views to
 * that widget.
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

public class CustomStylesWidgetProvider extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.i(this.getClass().getSimpleName(), "onUpdate");

        // An empty id array updates nothing; each id gets its own RemoteViews.
        for (int appWidgetId : appWidgetIds) {
            Log.i(this.getClass().getSimpleName(), "updating widget[id] "+appWidgetId);

            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.CUSTOM_STYLES_WIDGET);
            Intent serviceIntent = new Intent(context, StyleChangeService.class);
            // The action tells StyleChangeService to step to the next custom style, and it keeps
            // this PendingIntent from matching the RANDOM one, which has the same target and
            // request code 0.
            serviceIntent.setAction("CUSTOM");
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent , 0);
            views.setOnClickPendingIntent(ViewIds.customButton, pendingIntent);
            Log.i(this.getClass().getSimpleName(), "pending intent set");

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
