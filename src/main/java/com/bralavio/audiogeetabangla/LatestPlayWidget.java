/*
 * Draws a home-screen widget with play and pause buttons and keeps their visibility in step with
 * playback state that other code sends by broadcast. onReceive takes custom broadcasts carrying a
 * widget-id array and, optionally, a state string, which it stores in the static data field. It
 * then redraws each listed widget through onUpdate and updateAppWidget. updateAppWidget builds a
 * fresh RemoteViews and calls startListening, which wires the click intents into that shared views
 * field. After that it shows or hides the two buttons according to the last stored state.
 */
package com.bralavio.audiogeetabangla;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.bralavio.audiogeetabangla.Receiver.NotificationReceiver;

/**
 * Implementation of App Widget functionality.
 */
public class LatestPlayWidget extends AppWidgetProvider {



    /**
     * Extra keys a sender uses; having the ids key at all is what routes a broadcast into the
     * custom path in onReceive.
     */
    public static final String WIDGET_SECOND_DATA_KEY = "mysecondwidgetproviderwidgetdata";
    public static final String WIDGET_SECOND_IDS_KEY = "mysecondwidgetproviderwidgetids";
    public static final String NOTIFY_PAUSE = "com.bralavio.audiogeetabangla.button_click_pause";
    public static final String NOTIFY_PLAY = "com.bralavio.audiogeetabangla.button_click_play";
    public static final String NOTIFY_STOP = "com.bralavio.audiogeetabangla.button_click_stop";

    /**
     * Shared between updateAppWidget and startListening: it must be assigned before startListening
     * runs, because that method writes click handlers into it.
     */
    static RemoteViews views;
    static Intent pause;
    static Intent play;

    /**
     * Last playback action received; it survives across redraws while the process lives, and null
     * leaves both buttons as the layout defines them.
     */
    static String data;

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        views = new RemoteViews(context.getPackageName(), R.layout.latest_play_widget);
        startListening(context);

        // Example: data equal to NOTIFY_PLAY hides play and shows pause; pause and stop both show
        // play and hide pause, and any other string changes nothing.
        if (data != null) {
            switch (data) {

                case NOTIFY_PAUSE:
                    views.setViewVisibility(R.id.widget_two_play, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_two_pause, View.GONE);
                    break;

                case NOTIFY_PLAY:
                    views.setViewVisibility(R.id.widget_two_play, View.GONE);
                    views.setViewVisibility(R.id.widget_two_pause, View.VISIBLE);
                    break;

                case NOTIFY_STOP:
                    views.setViewVisibility(R.id.widget_two_play, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_two_pause, View.GONE);
                    break;
            }
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private static void startListening(Context context) {
        // From Android 8 most implicit broadcasts no longer reach manifest-declared receivers, so
        // newer devices target NotificationReceiver explicitly while older ones broadcast the bare
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pause = new Intent(context, NotificationReceiver.class).setAction(NOTIFY_PAUSE);
            play = new Intent(context, NotificationReceiver.class).setAction(NOTIFY_PLAY);
        } else {

            pause = new Intent(NOTIFY_PAUSE);
            play = new Intent(NOTIFY_PLAY);

        }

        // Tapping the widget body opens PlayerActivity with playWithLastPosition set, which the
        // activity forwards to the player service when it starts it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, new Intent(context, PlayerActivity.class).putExtra("playWithLastPosition", true), 0);
        views.setOnClickPendingIntent(R.id.widget_second_main_view, pendingIntent);

        // The three PendingIntents use request codes 0, 1 and 2, one per click target.
        PendingIntent pendingPause = PendingIntent.getBroadcast(context, 1, pause, 0);
        views.setOnClickPendingIntent(R.id.widget_two_pause, pendingPause);

        PendingIntent pendingPlay = PendingIntent.getBroadcast(context, 2, play, 0);
        views.setOnClickPendingIntent(R.id.widget_two_play, pendingPlay);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(WIDGET_SECOND_IDS_KEY)) {

            int[] ids = intent.getExtras().getIntArray(WIDGET_SECOND_IDS_KEY);

            // Without the data extra the previous state is kept, so the widgets are simply redrawn
            // as they were.
            if (intent.hasExtra(WIDGET_SECOND_DATA_KEY)) {
                data = intent.getStringExtra(WIDGET_SECOND_DATA_KEY);
                this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
            } else {
                this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
            }

        } else {
            // Ordinary widget broadcasts, including system update requests, go to the base class,
            // which dispatches them to onUpdate and the other callbacks.
            super.onReceive(context, intent);
        }

    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
