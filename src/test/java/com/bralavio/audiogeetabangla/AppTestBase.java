package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Service.GeetaPlayerService;

import io.paperdb.Paper;

import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: a fresh Paper book and app state, and Android's part in starting the player. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** No chapter ends during a test unless the test shortens it (the service's timers move the clock). */
    static final int LONG_CHAPTER = 10 * 60 * 60 * 1000;

    /**
     * Application of the current Robolectric run; Paper and every intent in these tests are built
     * on it.
     */
    Application app;
    /** The playback service that the last started player asked for. */
    ServiceController<GeetaPlayerService> service;
    /** The last started player screen. */
    ActivityController<PlayerActivity> playerController;

    @Before
    public void resetApp() {
        // Paper must be initialised on this context before the book can be cleared.
        app = RuntimeEnvironment.getApplication();
        Paper.init(app);
        // Clearing the book makes every setting fall back to the default its reader passes, so no
        // test sees another's choices.
        Paper.book().destroy();
        // These flags are static fields of Common; reset them so each test starts with no service
        // and nothing playing.
        Common.isServiceRunning = false;
        Common.isPlayerPlaying = false;
        // 10 h is 36,000,000 ms, far beyond any clock the timers or looper moves in a test.
        chapterLength(LONG_CHAPTER);
    }

    /** The service cancels its progress timer only when destroyed, and its sleeps move the clock: end it with the test. */
    @After
    public void endProgressTimer() {
        // Null when no test in this run has started the service.
        Timer timer = progressTimer();
        if (timer != null) {
            timer.cancel();
        }
    }

    static Timer progressTimer() {
        // Read by field name, so renaming the service's static timer breaks every test that uses
        // this.
        return ReflectionHelpers.getStaticField(GeetaPlayerService.class, "timer");
    }

    static void chapterLength(int millis) {
        // Every data source gets this duration and a preparation delay of 0, so prepare completes
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    static void idle() {
        // Runs only the main-looper tasks already due; the clock is not moved forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the player as the home screen and widgets do, then starts the service that it asks for. */
    PlayerActivity openPlayer(boolean playWithLastPosition) {
        return startPlayer(new Intent(app, PlayerActivity.class).putExtra("playWithLastPosition", playWithLastPosition));
    }

    PlayerActivity startPlayer(Intent intent) {
        // setup() runs create, start and resume, which is where the screen asks for the service.
        playerController = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity player = playerController.get();
        // Robolectric only records startService, so the service is built here from that recorded
        // intent and started as start id 1.
        service = Robolectric.buildService(GeetaPlayerService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        idle();
        return player;
    }

    static MediaPlayer mediaPlayer() {
        return ReflectionHelpers.getStaticField(GeetaPlayerService.class, "mp");
    }

    static void assertPlaying(int rawChapter) {
        // The service plays raw resources through this package-based resource URI.
        assertEquals(DataSource.toDataSource("android.resource://com.bralavio.audiogeetabangla/" + rawChapter),
                shadowOf(mediaPlayer()).getDataSource());
        assertTrue(mediaPlayer().isPlaying());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The notification's collapsed view, as the system shows it. */
    View notificationView() {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The RemoteViews are inflated anew, so a view taken before the next update shows stale
        // state.
        return notification.contentView.apply(app, null);
    }

    /** Waits for what the service's timer thread hands to the main thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 polls of 10 ms, about 2 s, before the test fails.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Real sleep lets the service's timer thread post its next update.
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }
}
