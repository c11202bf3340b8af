/*
 * Home-screen widget provider that shows the chapter whose index is saved under "click_position"
 * and wires its buttons to broadcasts for NotificationReceiver. Every redraw runs onReceive or a
 * system update, then onUpdate, then updateAppWidget. updateAppWidget builds fresh RemoteViews
 * into the shared static views, lets startListening attach click intents to it, then picks the
 * play or pause button from the last command kept in the static data. Because data is static, it
 * persists between broadcasts until a later broadcast carrying WIDGET_DATA_KEY replaces it.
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

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Receiver.NotificationReceiver;

import io.paperdb.Paper;

/**
 * Implementation of App Widget functionality.
 */
public class PlayerWidget extends AppWidgetProvider {
    public static final String WIDGET_IDS_KEY ="mywidgetproviderwidgetids";
    public static final String WIDGET_DATA_KEY ="mywidgetproviderwidgetdata";
    /**
     * Last command action received with WIDGET_DATA_KEY; null until the first such broadcast, and
     * read by every later update.
     */
    static String data;
    static RemoteViews views;
    public static final String NOTIFY_PREVIOUS = "com.bralavio.audiogeetabangla.button_click_previous";
    public static final String NOTIFY_PAUSE = "com.bralavio.audiogeetabangla.button_click_pause";
    public static final String NOTIFY_NEXT = "com.bralavio.audiogeetabangla.button_click_next";
    public static final String NOTIFY_PLAY = "com.bralavio.audiogeetabangla.button_click_play";

     /**
      * Rebuilt by startListening on each update, then wrapped in PendingIntents for the widget
      * buttons.
      */
     static Intent previous;
     static Intent pause;
     static Intent next;
     static Intent play;

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
       views = new RemoteViews(context.getPackageName(), R.layout.player_widget);
        Paper.init(context);
        // Paper.init must run before this read. An unsaved position gives 0, the first chapter,
        // and the same index also selects the entry in CHAPTER_CAPTION.
        int track=Paper.book().read("click_position",0);
        // Needs views to be assigned already, because the click intents are attached to that same
        // object.
        startListening(context);
        views.setTextViewText(R.id.title, Common.CHAPTER_NAMES[track]);
        views.setTextViewText(R.id.subtitle, Common.CHAPTER_CAPTION[track]);

        // With data null or any other action, the layout's own play/pause visibility stays.
        // Example: after NOTIFY_PLAY, play hides and pause shows, so the next tap pauses. Pause
        // and stop both bring the play button back.
        if(data!=null){
            switch (data){
                case NOTIFY_PLAY:
                    views.setViewVisibility(R.id.widget_play, View.GONE);
                    views.setViewVisibility(R.id.widget_pause, View.VISIBLE);
                    break;
                case NOTIFY_PAUSE:
                    views.setViewVisibility(R.id.widget_play, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_pause, View.GONE);
                    break;
                case "com.bralavio.audiogeetabangla.button_click_stop":
                    views.setViewVisibility(R.id.widget_play, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_pause, View.GONE);
                    break;
            }
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static void startListening(Context context) {
        // From Android 8.0, implicit broadcasts no longer reach most manifest-declared receivers,
        // so these intents name NotificationReceiver explicitly. Older versions send action-only
        // intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      previous = new Intent(context, NotificationReceiver.class).setAction(NOTIFY_PREVIOUS);
      pause = new Intent(context, NotificationReceiver.class).setAction(NOTIFY_PAUSE);
      next = new Intent(context, NotificationReceiver.class).setAction(NOTIFY_NEXT);
      play = new Intent(context, NotificationReceiver.class).setAction(NOTIFY_PLAY);
        } else {
            previous = new Intent(NOTIFY_PREVIOUS);
            pause = new Intent(NOTIFY_PAUSE);
            next = new Intent(NOTIFY_NEXT);
            play = new Intent(NOTIFY_PLAY);
        }

        PendingIntent pendingIntentPlayer = PendingIntent.getActivity(context, 0, new Intent(context, PlayerActivity.class).putExtra("playWithLastPosition",true), 0);
        views.setOnClickPendingIntent(R.id.widgetMainView, pendingIntentPlayer);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), 0);
        views.setOnClickPendingIntent(R.id.widgetEmptyView, pendingIntent);

        // Each button's broadcast has its own action and its own request code (0, 2, 3, 4), so the
        // four PendingIntents stay separate.
        PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(context, 0, previous,  0);
        views.setOnClickPendingIntent(R.id.widget_previous, pendingIntentPrevious);

        PendingIntent pendingIntentPause = PendingIntent.getBroadcast(context, 2, pause, 0);
        views.setOnClickPendingIntent(R.id.widget_pause, pendingIntentPause);

        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 3, next, 0);
        views.setOnClickPendingIntent(R.id.widget_next, pendingIntentNext);

        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 4, play, 0);
        views.setOnClickPendingIntent(R.id.widget_play, pendingIntentPlay);

        // Setting up the listeners also switches the widget from its empty view to the player
        // view, whose tap opens PlayerActivity at the last position.
        views.setViewVisibility(R.id.widgetMainView, View.VISIBLE);
        views.setViewVisibility(R.id.widgetEmptyView, View.GONE);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts carrying WIDGET_IDS_KEY are handled here, and they redraw just the
        // listed ids. When WIDGET_DATA_KEY is present, it is stored first so updateAppWidget sees
        // the new state; otherwise the previous data is reused. Anything else goes to the base
        // class, which dispatches the standard widget broadcasts.
        if (intent.hasExtra(WIDGET_IDS_KEY)) {
            int[] ids = intent.getExtras().getIntArray(WIDGET_IDS_KEY);
            if(intent.hasExtra(WIDGET_DATA_KEY)) {
                data= intent.getStringExtra(WIDGET_DATA_KEY);
                this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
            } else this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
        } else super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Redraws each id independently; an empty array changes nothing.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
