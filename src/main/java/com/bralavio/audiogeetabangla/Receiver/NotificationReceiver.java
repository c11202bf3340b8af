/*
 * Handles broadcasts from the player's notification and home-screen widget buttons, switching on
 * the intent action. Each action is relayed to PlayerActivity as an "ACTION_NOTIFICATION"
 * broadcast with a "NAME" extra. Play, pause, previous, next and stop also send
 * ACTION_APPWIDGET_UPDATE broadcasts so both PlayerWidget and LatestPlayWidget refresh their
 * status. When Common.isServiceRunning is false, play, pause, previous and next also launch
 * PlayerActivity in a new task. Previous and next move a track index stored in Paper under
 * "click_position", wrapping within 0 to 17.
 */
package com.bralavio.audiogeetabangla.Receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.LatestPlayWidget;
import com.bralavio.audiogeetabangla.PlayerActivity;
import com.bralavio.audiogeetabangla.PlayerWidget;
import com.bralavio.audiogeetabangla.Service.GeetaPlayerService;

import io.paperdb.Paper;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";
    /**
     * Extra keys for the PlayerWidget update broadcast: one for the widget id array and one for
     * the status string.
     */
    public static final String WIDGET_IDS_KEY = "mywidgetproviderwidgetids";
    public static final String WIDGET_DATA_KEY = "mywidgetproviderwidgetdata";

    /**
     * Second pair of keys, used only by the LatestPlayWidget update, so each update intent carries
     * its own widget's ids and status under different names.
     */
    public static final String WIDGET_SECOND_IDS_KEY = "mysecondwidgetproviderwidgetids";
    public static final String WIDGET_SECOND_DATA_KEY = "mysecondwidgetproviderwidgetdata";

    /**
     * Holds the stored track index while the previous or next case runs; it is read fresh from
     * Paper each time, so no value carries over between broadcasts.
     */
    int playingPosition;

    String ACTION_START_SERVICE = "com.bralavio.audiogeetabangla.GeetaPlayerService";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Paper must be initialised with this context before Paper.book() is read or written in
        // the previous and next cases.
        Paper.init(context);

        String action = intent.getAction();

        // A null action cannot be switched on, so it goes to the else branch, which logs it and
        // shows a toast.
        if (action != null) {
            switch (action) {
                /**In widget layout button click
                 * */
                case "com.bralavio.audiogeetabangla.button_click_play":
                    // Both branches send the same play status to the activity and to both widgets;
                    // only the order differs, and only the branch without a running service
                    // launches PlayerActivity, with playWithLastPosition true.
                    if (!Common.isServiceRunning) {
                        //service is not running, so send broadcast to receiver in PlayerActivity and start PlayerActivity.
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        startPlayerActivity(context, true);
                    } else {
                        //play audio from last played position
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_play");
                    }
                    break;
                case "com.bralavio.audiogeetabangla.button_click_pause":
                    // With no service running, pause is sent to the activity as play while the
                    // widgets still get the pause status; PlayerActivity is then launched to
                    // continue from the last position.
                    if (!Common.isServiceRunning) {
                        //service is not running, so send a play broadcast to receiver in PlayerActivity and start PlayerActivity.
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_pause");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_pause");
                        startPlayerActivity(context, true);
                    } else {
                        //pause audio
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_pause");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_pause");
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_pause");
                    }
                    break;
                case "com.bralavio.audiogeetabangla.button_click_previous":
                    // Example: a stored 0 becomes 17, wrapping to the end of the range 0 to 17,
                    // and a stored 5 becomes 4. A missing key reads as 0, so the first previous
                    // press stores 17.
                    playingPosition = Paper.book().read("click_position", 0);
                    if (playingPosition == 0) {// wrap to the last audio, here the data controlling like circular list.
                        Paper.book().write("click_position", 17);
                    } else {
                        Paper.book().write("click_position", playingPosition - 1);
                    }
                    // The new index is written before any broadcast or launch, so anything that
                    // reads click_position after these broadcasts sees the moved value.
                    if (!Common.isServiceRunning) {
                        //service is not running, so send broadcast to receiver in PlayerActivity and start PlayerActivity.
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        // Passes false, unlike play and pause, so PlayerActivity is not asked to
                        // continue from the last position.
                        startPlayerActivity(context, false);
                    } else {
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        // With the service running, the widgets show play status while the
                        // activity receives previous rather than play.
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_previous");
                    }
                    break;
                case "com.bralavio.audiogeetabangla.button_click_next":
                    // Example: a stored 4 becomes 5; a stored 17, or anything larger, goes to the
                    // else branch and resets to 0.
                    playingPosition = Paper.book().read("click_position", 0);
                    if (playingPosition < 17) {
                        Paper.book().write("click_position", playingPosition + 1);
                        if (!Common.isServiceRunning) {
                            //service is not running, so send broadcast to receiver in PlayerActivity and start PlayerActivity.
                            sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_play");
                            updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                            updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                            startPlayerActivity(context, false);
                        } else {
                            updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                            updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                            sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_next");
                        }
                    } else {// wrap to the first audio, here the data controlling like circular list.
                        // In the wrap case the activity receives next even when no service is
                        // running, and only then is PlayerActivity launched. This differs from the
                        // branch above, which sends play in that situation.
                        Paper.book().write("click_position", 0);
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_play");
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_next");
                        if (!Common.isServiceRunning) {
                            startPlayerActivity(context, false);
                        }
                    }
                    break;
                // The two seek actions only relay to the activity and show a toast. Widgets are
                // not updated and nothing is launched, even when no service is running.
                case "com.bralavio.audiogeetabangla.button_first_forward":
                    sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_first_forward");
                    showMessage(context, "Seek 5 seconds Next");
                    break;
                case "com.bralavio.audiogeetabangla.button_fast_rewind":
                    sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_fast_rewind");
                    showMessage(context, "Seek 5 seconds back");
                    break;
                case "com.bralavio.audiogeetabangla.button_click_stop":
                    // Stop acts only while the service runs. The widgets and the activity get the
                    // stop status first, and then GeetaPlayerService is stopped. Otherwise a toast
                    // asks the user to press play.
                    if (Common.isServiceRunning) {
                        updateMyWidgets(context, "com.bralavio.audiogeetabangla.button_click_stop");
                        updateMySecondWidgets(context, "com.bralavio.audiogeetabangla.button_click_stop");
                        sendBroadcastForActivity(context, "com.bralavio.audiogeetabangla.button_click_stop");
                        context.stopService(new Intent(context, GeetaPlayerService.class));
                    } else {
                        showMessage(context, "Sorry, we get a error. Please click on play button and retry");
                    }
                    break;
            }
        } else {
            Log.e(TAG, "Action empty");
            showMessage(context, "Intent Action empty");
        }
    }

    /**
     * Sending broadcast intent to PlayerActivity
     */
    private void sendBroadcastForActivity(Context context, String status) {
        // The status string travels in the "NAME" extra of an implicit broadcast with action
        // "ACTION_NOTIFICATION", so the receiving side must read the same key.
        Intent broadcastIntent = new Intent("ACTION_NOTIFICATION");
        context.sendBroadcast(broadcastIntent.putExtra("NAME", status));
    }

    /**
     * This Method starts PlayerActivity.
     * Setting FLAG_ACTIVITY_NEW_TASK as Intent Flag so that if PlayerActivity not Is Running then create a separate task.
     * @param playWithLastPosition indicating that if playing user control audio(Play, pause, previous, next). Media Player will continue from last position
     */
    private void startPlayerActivity(Context context, Boolean playWithLastPosition) {
        Intent activityIntent = new Intent(context, PlayerActivity.class);
        // Android requires this flag when an activity is started from a context that is not an
        // Activity, as a receiver's context is.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("playWithLastPosition", playWithLastPosition);
        context.startActivity(activityIntent);
    }

    private void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /**
     * This Method call when click on notification button, create a implicit intent and send with Intent Action to PlayerWidget
     * for updating the status of PlayerWidget.
     */
    public static void updateMyWidgets(Context context, String status) {

        // Collects the id of every placed PlayerWidget; if none is placed, an empty array is still
        // sent.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName thisWidget = new ComponentName(context, PlayerWidget.class);

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        // The intent names no component, so it goes to any receiver registered for
        // ACTION_APPWIDGET_UPDATE. The ids and status sit under the custom keys rather than
        // AppWidgetManager.EXTRA_APPWIDGET_IDS.
        Intent updateIntent = new Intent();
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(WIDGET_IDS_KEY, allWidgetIds);
        updateIntent.putExtra(WIDGET_DATA_KEY, status);
        //Now send broadcast in PlayerWidget, now you can control home screen PlayerWidget
        context.sendBroadcast(updateIntent);
    }

    /**
     * This Method call when click on notification button, create a implicit intent and send with Intent Action to LatestPlayWidget
     * for updating the status of LatestPlayWidget.
     */
    public static void updateMySecondWidgets(Context context, String status) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName thisWidget = new ComponentName(context, LatestPlayWidget.class);

        // Same steps as updateMyWidgets, but for LatestPlayWidget ids. It uses the second key
        // pair, so this payload is kept apart from the PlayerWidget broadcast sent with the same
        // action.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        Intent updateIntent = new Intent();
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(WIDGET_SECOND_IDS_KEY, allWidgetIds);
        updateIntent.putExtra(WIDGET_SECOND_DATA_KEY, status);
        context.sendBroadcast(updateIntent);
    }
}
