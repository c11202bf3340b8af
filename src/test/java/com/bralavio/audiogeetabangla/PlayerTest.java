/*
 * Tests the player screen and the playback service together, using openPlayer from the base class.
 * It covers the chapter text and times shown, seeking and skipping, and stopping with a saved
 * resume position. It also covers moving to the next chapter when one ends, the notification
 * buttons, next and previous wrapping, and the toasts for refused actions. The service's static
 * media player and progress timer are read by reflection. Checks after a click follow idle(),
 * because the effects reach the views through the main looper.
 */
package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Service.GeetaPlayerService;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTestBase {

    /**
     * Reports whether a java.util.Timer was cancelled: schedule throws IllegalStateException once
     * cancel() has run, so a successful schedule means the timer is still live. The task does
     * nothing and is due a minute later.
     */
    static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60_000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void playerScreenShowsTheChapterTimesAndSeeks() throws Exception {
        Paper.book().write(Common.CLICK_POSITION, 4);
        PlayerActivity player = openPlayer(false);
        View screen = player.findViewById(R.id.player_main_layout);
        assertEquals(Common.CHAPTER_NAMES[4], text(screen, R.id.chapter_name));
        assertEquals(Common.CHAPTER_CAPTION[4], text(screen, R.id.chapter_caption));
        assertPlaying(R.raw.chapter5);

        // The service's progress timer fills in the total by default in Bangla digits, and
        // LONG_CHAPTER is ten hours, so waitFor polls until the timer has posted it.
        waitFor(() -> text(screen, R.id.totalDurationBig).equals("১০:০০:০০"));
        // The elapsed time is well under an hour, so it is expected as two-digit minutes and
        // seconds with no hour part.
        assertTrue(text(screen, R.id.working_duration).matches("[০-৯]{2}:[০-৯]{2}"));
        // Turning CONVERT_NUMBER off must switch later timer updates to Latin digits without
        // reopening the screen.
        Paper.book().write(Common.CONVERT_NUMBER, false);
        waitFor(() -> text(screen, R.id.total_duration).equals("10:00:00"));

        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Progress 50 must land at half the chapter, five hours into LONG_CHAPTER; the 60-second
        // slack allows for playback moving on before the position is read.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        int position = mediaPlayer().getCurrentPosition();
        assertTrue(position >= LONG_CHAPTER / 2 && position < LONG_CHAPTER / 2 + 60_000);

        // Fast forward is expected to move about 5 seconds, with up to 8 allowed while playback
        // runs; rewind must undo it, leaving under 3 seconds past the seek point.
        player.findViewById(R.id.first_forward).performClick();
        idle();
        int forward = mediaPlayer().getCurrentPosition() - position;
        assertTrue(forward >= 5_000 && forward < 8_000);
        player.findViewById(R.id.fast_rewind).performClick();
        idle();
        assertTrue(mediaPlayer().getCurrentPosition() - position < 3_000);

        // Exit finishes the screen while its views stay usable for the test; settings opened from
        // the player must carry the PlayerActivity extra as true.
        player.findViewById(R.id.exit_player).performClick();
        assertTrue(player.isFinishing());
        player.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("PlayerActivity", false));

        // a closed screen no longer gets the service's progress
        playerController.destroy();
        // If the destroyed screen still took updates, seeking back to 0 would pull the bar to 0;
        // fifty rounds of sleep and idle give the timer thread time to post.
        mediaPlayer().seekTo(0);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(50, seekBar.getProgress());
    }

    @Test
    public void playbackRunsInANotificationAndResumesWhereItStopped() {
        PlayerActivity player = openPlayer(false);
        Timer firstTimer = progressTimer();
        MediaPlayer firstPlayer = mediaPlayer();
        // A second start command must replace both the media player and the progress timer: the
        // old timer is cancelled, the old player reaches State.END, and chapter 1 starts again.
        service.startCommand(0, 2);
        assertTrue(cancelled(firstTimer));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertPlaying(R.raw.chapter1);
        assertTrue(Common.isPlayerPlaying);
        View notification = notificationView();
        assertEquals(Common.CHAPTER_NAMES[0], text(notification, R.id.title));
        assertEquals(Common.CHAPTER_CAPTION[0], text(notification, R.id.subtitle));

        // Seeking to 2 minutes gives the stop a known position to save; the saved value may be up
        // to a minute later because playback runs on.
        mediaPlayer().seekTo(120_000);
        MediaPlayer stopped = mediaPlayer();
        player.findViewById(R.id.stop).performClick();
        idle();
        assertEquals(GeetaPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Under Robolectric, the stop request is only recorded, so destroy() runs the service's
        // onDestroy; only then are the flag, the player release and the timer cancel checked.
        service.destroy();
        assertFalse(Common.isServiceRunning);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertTrue(cancelled(progressTimer()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.stop).getVisibility());
        int saved = Paper.book().read(Common.LAST_PLAYING_POSITION, 0);
        assertTrue(saved >= 120_000 && saved < 180_000);

        // Reopening with playWithLastPosition true must resume chapter 1 at or after the saved
        // position.
        openPlayer(true);
        assertPlaying(R.raw.chapter1);
        assertTrue(mediaPlayer().getCurrentPosition() >= saved);
    }

    @Test
    public void chapterEndPlaysTheNextOneWithAutoNextElseStops() {
        // One-hour chapters let each idleFor of an hour on the main looper's clock bring one
        // chapter to its end, so playback must advance one chapter per hour.
        chapterLength(3_600_000);
        openPlayer(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertPlaying(R.raw.chapter2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertPlaying(R.raw.chapter3);

        // With AUTO_NEXT_PLAY off, the end of chapter 3 must make the service stop itself, and
        // CLICK_POSITION stays at its index, 2.
        Paper.book().write(Common.AUTO_NEXT_PLAY, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(Common.isServiceRunning);
        assertEquals(2, (int) Paper.book().read(Common.CLICK_POSITION, 0));
    }

    @Test
    public void notificationButtonsControlPlaybackAndTheScreen() {
        PlayerActivity player = openPlayer(false);
        // notificationView() reads the last foreground notification, so it is fetched again before
        // each check to see the state after the click.
        notificationView().findViewById(R.id.notification_pause).performClick();
        idle();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, notificationView().findViewById(R.id.notification_pause).getVisibility());

        notificationView().findViewById(R.id.notification_play).performClick();
        idle();
        assertPlaying(R.raw.chapter1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.pause).getVisibility());

        // Next must move the media player, the screen and the notification to chapter 2 together.
        notificationView().findViewById(R.id.notification_next).performClick();
        idle();
        assertPlaying(R.raw.chapter2);
        assertEquals(Common.CHAPTER_NAMES[1], text(player.findViewById(R.id.player_main_layout), R.id.chapter_name));
        assertEquals(Common.CHAPTER_CAPTION[1], text(notificationView(), R.id.subtitle));

        notificationView().findViewById(R.id.notification_previous).performClick();
        idle();
        assertPlaying(R.raw.chapter1);

        // Stop from the notification must stop the service and hide the screen's stop button.
        notificationView().findViewById(R.id.notification_stop).performClick();
        idle();
        assertEquals(GeetaPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, player.findViewById(R.id.stop).getVisibility());
    }

    /**
     * Previous from chapter 1 goes to 18 and next from 18 back to 1. This holds first while the
     * service plays, then with it stopped, when the button must instead open the player on the
     * wrapped chapter.
     */
    @Test
    public void nextAndPreviousWrapRoundTheEighteenChapters() {
        PlayerActivity player = openPlayer(false);
        MediaPlayer first = mediaPlayer();
        // Changing chapter must end the old media player, State.END, and create a new one.
        player.findViewById(R.id.previous).performClick();
        idle();
        assertPlaying(R.raw.chapter18);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(Common.CHAPTER_NAMES[17], text(player.findViewById(R.id.player_main_layout), R.id.chapter_name));
        player.findViewById(R.id.next).performClick();
        idle();
        assertPlaying(R.raw.chapter1);

        // with nothing playing, next on chapter 18 wraps and opens the player on chapter 1
        player.findViewById(R.id.stop).performClick();
        idle();
        service.destroy();
        // Index 17 is chapter 18, so next must wrap to index 0.
        Paper.book().write(Common.CLICK_POSITION, 17);
        player.findViewById(R.id.next).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertFalse(opened.getBooleanExtra("playWithLastPosition", true));
        startPlayer(opened);
        assertPlaying(R.raw.chapter1);

        // with nothing playing, previous on chapter 1 wraps and opens the player on chapter 18
        player.findViewById(R.id.stop).performClick();
        idle();
        service.destroy();
        // CLICK_POSITION is 0 after the wrap above, so previous must wrap to index 17 and open the
        // player there.
        player.findViewById(R.id.previous).performClick();
        idle();
        startPlayer(shadowOf(app).getNextStartedActivity());
        assertPlaying(R.raw.chapter18);
    }

    /**
     * Each refusal is seen only as the latest toast, so every check comes right after the action
     * that should produce it.
     */
    @Test
    public void playPauseAndSeekRefuseWhatCannotBeDone() {
        PlayerActivity player = openPlayer(false);
        player.findViewById(R.id.play).performClick();
        idle();
        assertEquals("Already playing", ShadowToast.getTextOfLatestToast());

        // The first pause pauses and the second is refused; with playback paused, fast forward and
        // a seek-bar release must be refused as well.
        player.findViewById(R.id.pause).performClick();
        player.findViewById(R.id.pause).performClick();
        idle();
        assertEquals("Song already pause, Please click on play button", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.first_forward).performClick();
        idle();
        assertEquals("Click play button first", ShadowToast.getTextOfLatestToast());
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // No idle() comes before this check, so the seek bar's listener must show its toast
        // directly.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("Please click play button first", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.stop).performClick();
        idle();
        // Once the service is destroyed, a second stop finds nothing to stop and must report the
        // error toast.
        service.destroy();
        player.findViewById(R.id.stop).performClick();
        idle();
        assertEquals("Sorry, we get a error. Please click on play button and retry", ShadowToast.getTextOfLatestToast());
    }
}
