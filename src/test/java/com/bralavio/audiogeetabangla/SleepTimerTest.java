/*
 * Drives the player's sleep-timer dialog. The dialog first asks for auto-next to be enabled, then
 * schedules an AlarmManager alarm at the chosen delay and shows a countdown on the player screen.
 * The alarm firing must stop the service. Other checks cover refusal without playback, a time that
 * is too short and a second timer. The countdown ticks on the main looper, so the tests step it
 * one task at a time instead of idling it to the end.
 */
package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Service.GeetaPlayerService;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SleepTimerTest extends AppTestBase {

    /**
     * The sleep button opens the dialog, which is picked up as the latest dialog Robolectric
     * recorded.
     */
    static AlertDialog openDialog(PlayerActivity player) {
        player.findViewById(R.id.sleep_time).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The seek bar's progress is read as milliseconds: 20 * 60_000 gives the toast "Sleep after 20
     * Min 00 Sec" below.
     */
    static void setTimeAndDone(AlertDialog dialog, int millis) {
        ((SeekBar) dialog.findViewById(R.id.sleep_time_seekBar)).setProgress(millis);
        dialog.findViewById(R.id.taskDone).performClick();
    }

    /** Runs the main looper's tasks one by one (idle() would run the 1 ms countdown to its end). */
    static void runTasksUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The countdown view becomes visible once the countdown has started.
     */
    static void startCountdown(PlayerActivity player) {
        runTasksUntil(() -> player.findViewById(R.id.sleep_time_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sleepTimerOffersAutoNextThenStopsPlaybackAtTheChosenTime() throws Exception {
        Paper.book().write(Common.AUTO_NEXT_PLAY, false);
        PlayerActivity player = openPlayer(false);
        endProgressTimer(); // its sleeps would run the countdowns' clock to their end
        AlertDialog dialog = openDialog(player);
        // With auto-next off, the dialog shows the auto-next message and hides the seek bar; Done
        // must turn AUTO_NEXT_PLAY on and show the seek bar in the same dialog.
        assertTrue(text(dialog.findViewById(R.id.sleep_time_seekBar).getRootView(), R.id.time_massage)
                .startsWith("You have must auto next play enable"));
        assertEquals(View.GONE, dialog.findViewById(R.id.sleep_time_seekBar).getVisibility());
        dialog.findViewById(R.id.taskDone).performClick();
        assertTrue(Paper.book().read(Common.AUTO_NEXT_PLAY, false));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sleep_time_seekBar).getVisibility());

        // The alarm must fall between 20 and 21 minutes after this moment, which allows for the
        // time taken before it is scheduled.
        long before = System.currentTimeMillis();
        setTimeAndDone(dialog, 20 * 60_000);
        assertEquals("Sleep after 20 Min 00 Sec", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 20 * 60_000);
        assertTrue(alarm.getTriggerAtMs() < before + 21 * 60_000);
        startCountdown(player);
        assertTrue(text(player.findViewById(R.id.player_main_layout), R.id.sleep_time_view)
                .matches("Sleep after (1\\d Min \\d\\d|20 Min 00) Sec")); // 20:00 when no millisecond has passed

        // Sending the alarm's PendingIntent makes it go off now; the stop reaches the screen
        // through looper tasks, which run until the stop button is hidden.
        alarm.operation.send();
        runTasksUntil(() -> player.findViewById(R.id.stop).getVisibility() == View.GONE);
        assertEquals(GeetaPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // a closed player screen counts down no more
        TextView sleepTimeView = player.findViewById(R.id.sleep_time_view);
        // Text and visibility are captured before destroy and must stay unchanged over 3 seconds
        // of looper time.
        String shown = sleepTimeView.getText().toString();
        playerController.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, sleepTimeView.getVisibility());
        assertEquals(shown, sleepTimeView.getText().toString());
    }

    @Test
    public void sleepTimerRefusesShortTimesASecondTimerAndNoPlayback() {
        // Auto-next is on, so the dialog shows the seek bar at once.
        Paper.book().write(Common.AUTO_NEXT_PLAY, true);
        // A screen built with no intent starts no service and has nothing playing, so even a valid
        // 5-minute time must be refused.
        PlayerActivity idlePlayer = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        setTimeAndDone(openDialog(idlePlayer), 5 * 60_000);
        assertEquals("Something wrong. Play first a chapter and try again", ShadowToast.getTextOfLatestToast());

        PlayerActivity player = openPlayer(false);
        AlertDialog dialog = openDialog(player);
        // One minute is refused as too short, then five minutes on the same dialog is accepted.
        setTimeAndDone(dialog, 60_000);
        assertEquals("Time is too short", ShadowToast.getTextOfLatestToast());
        setTimeAndDone(dialog, 5 * 60_000);
        startCountdown(player);
        setTimeAndDone(openDialog(player), 10 * 60_000);
        assertEquals("You have already a running sleep time.", ShadowToast.getTextOfLatestToast());
        // Only the first accepted timer may have scheduled an alarm.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
