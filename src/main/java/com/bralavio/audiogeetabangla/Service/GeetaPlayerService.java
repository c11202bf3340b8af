/*
 * Plays one of eighteen bundled chapter tracks in a foreground service and mirrors playback in a
 * custom notification with previous, stop, pause, play and next buttons. onStartCommand with the
 * start action creates the channel, posts the foreground notification, then plays the chapter
 * whose index is stored under "click_position" in Paper; any other intent stops the service. The
 * player, notification views, index and context are static and shared with the static control
 * methods, and most of those methods do nothing unless Common.isServiceRunning is true. A timer
 * task sends progress to Common.PROGRESSBAR_HANDLER and refreshes the notification's times and
 * bar, while "ACTION_NOTIFICATION" broadcasts carry the command to run in a "NAME" extra.
 */
package com.bralavio.audiogeetabangla.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Common.UtilFunctions;
import com.bralavio.audiogeetabangla.PlayerActivity;
import com.bralavio.audiogeetabangla.R;
import com.bralavio.audiogeetabangla.Receiver.NotificationReceiver;

import io.paperdb.Paper;

import java.util.Timer;
import java.util.TimerTask;

    /**
     * Implements OnCompletionListener so the service itself can be attached to each new
     * MediaPlayer; onBind returns null, so the service is only started and never bound.
     */
    public class GeetaPlayerService extends Service implements MediaPlayer.OnCompletionListener {
        private static final String TAG = "GeetaPlayerService";
        /**
         * One id is used for startForeground and for every later notify call, so each update
         * replaces the same notification; it is also the request code of the content
         * PendingIntent.
         */
        public static final int NOTIFICATION_ID = 45655;
        /**
         * Must match the channel registered in createNotificationChannel, which runs before the
         * builder uses this id.
         */
        public static final String CHANNEL_ID = "AudioGeetaChanelId";
        /**
         * The only action onStartCommand accepts; a null intent or any other action goes to
         * stopMyService.
         */
        String ACTION_START_SERVICE = "com.bralavio.audiogeetabangla.GeetaPlayerService";

        /**
         * The application context, set on every onStartCommand; the static methods use it for
         * MediaPlayer.create and toasts, so they need at least one start to have happened first.
         */
        @SuppressLint("StaticFieldLeak")
        static Context context;
        /**
         * Null until a start intent that has extras sets it; while it is null, playSong shows a
         * message instead of playing. Being static, a later start without extras keeps the
         * previous value.
         */
        static Boolean playWithLastPosition;
        static Notification notification;
        public static NotificationManager notificationManager;
        static RemoteViews notificationLayout;
        static RemoteViews notificationLayoutExpanded;
        /**
         * Indexed by the same chapter index as "click_position", from 0 to 17; for example, index
         * 2 plays chapter3.
         */
        static int[] songPath =
                new int[]{
                        R.raw.chapter1, R.raw.chapter2, R.raw.chapter3, R.raw.chapter4, R.raw.chapter5, R.raw.chapter6,
                        R.raw.chapter7, R.raw.chapter8, R.raw.chapter9, R.raw.chapter10, R.raw.chapter11, R.raw.chapter12,
                        R.raw.chapter13, R.raw.chapter14, R.raw.chapter15, R.raw.chapter16, R.raw.chapter17, R.raw.chapter18,
                };

        /**
         * The single player shared by every static control; it is replaced on each chapter change
         * and set to null in onDestroy.
         */
        private static MediaPlayer mp;
        /**
         * Runs MainTask for progress updates; onStartCommand replaces it on each start because a
         * cancelled Timer cannot take new tasks.
         */
        private static Timer timer;


        /**
         * The chapter index last read from "click_position".
         */
        static int position;
        /**
         * Set by setListeners; next is also rebuilt and broadcast by onCompletion.
         */
        Intent previous;
        Intent stop;
        Intent pause;
        Intent next;
        Intent play;

        /**
         * Created on the thread that constructs the service, normally the main thread, so
         * runnables posted to it run there.
         */
        private Handler mHandler = new Handler();

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            if (mp != null) {
                // The offset in milliseconds is saved before release so a later start with
                // playWithLastPosition true can seek back to it.
                Paper.book().write("last_playing_position", mp.getCurrentPosition());
                Common.isServiceRunning = false;
                mp.stop();
                mp.release();
                mp = null;
                Common.isPlayerPlaying = false;
            }
            if (timer != null) {
                timer.cancel();
            }
            // mTimer is created in the same start branch that registers notificationReceiver, so a
            // non-null mTimer is taken to mean the receiver is registered.
            if (mTimer != null) {
                unregisterReceiver(notificationReceiver);
                mTimer.cancel();
            }
            super.onDestroy();
        }

        @Override
        public void onStart(Intent intent, int startid) {
            super.onStart(intent, startid);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Paper must be initialised before any of the reads below.
            Paper.init(getApplicationContext());
            context = getApplicationContext();

            if (intent != null && intent.getAction().equals(ACTION_START_SERVICE)) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // On API 26+ the channel has to exist before startForeground posts a notification
                // on it.
                createNotificationChannel();

                // The flag is read only when the intent has extras; otherwise the earlier static
                // value stays.
                if (intent.getExtras() != null) {
                    playWithLastPosition = intent.getBooleanExtra("playWithLastPosition", false);
                }

                // This order matters: startServiceWithNotification sets Common.isServiceRunning,
                // and playSong does nothing unless that flag is set.
                startServiceWithNotification();
                playSong();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("ACTION_NOTIFICATION");
                // Commands arrive as broadcasts with this action; the specific command is in the
                // "NAME" string extra read by notificationReceiver.
                registerReceiver(notificationReceiver, intentFilter);


                /* it starts the timer */
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // a cancelled timer cannot be reused, so always recreate it
                mTimer = new Timer();

                // schedule task
                mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);
            } else {
                stopMyService();

            }
            // With START_NOT_STICKY the system does not recreate the service after killing it
            // unless start intents are pending.
            return START_NOT_STICKY;
        }

        private Timer mTimer = null;

        /*
         * Timer Task to set job after specific time
         */
        class TimeDisplay extends TimerTask {

            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        private void startServiceWithNotification() {
            // A second start while running keeps the current notification and skips
            // startForeground; playSong still runs afterwards and replaces the player.
            if (Common.isServiceRunning) {
                return;
            }
            Common.isServiceRunning = true;

            Intent notificationIntent = new Intent(this, PlayerActivity.class);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, 0);

            notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_small);
            notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.notification_large);


            // Defaults to 0; the index must be valid for CHAPTER_NAMES, CHAPTER_CAPTION and
            // songPath, or the lookups throw ArrayIndexOutOfBoundsException.
            position = Paper.book().read("click_position", 0);


            notificationLayout.setTextViewText(R.id.title, Common.CHAPTER_NAMES[position]);
            notificationLayoutExpanded.setTextViewText(R.id.title, Common.CHAPTER_NAMES[position]);

            notificationLayout.setTextViewText(R.id.subtitle, Common.CHAPTER_CAPTION[position]);
            notificationLayoutExpanded.setTextViewText(R.id.subtitle, Common.CHAPTER_CAPTION[position]);


            // Playback starts straight after this, so the pause button is shown and the play
            // button hidden.
            notificationLayout.setViewVisibility(R.id.notification_play, View.GONE);
            notificationLayout.setViewVisibility(R.id.notification_pause, View.VISIBLE);


            notificationLayoutExpanded.setViewVisibility(R.id.notification_play, View.GONE);
            notificationLayoutExpanded.setViewVisibility(R.id.notification_pause, View.VISIBLE);

            // The collapsed and expanded layouts are separate RemoteViews, so each one needs its
            // own click intents.
            setListeners(notificationLayout);
            setListeners(notificationLayoutExpanded);

            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ong)
                    .setContentIntent(pendingIntent)
                    .setCustomContentView(notificationLayout)
                    .setCustomBigContentView(notificationLayoutExpanded)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .build();

            // Notification ID cannot be 0.
            startForeground(NOTIFICATION_ID, notification);
        }

        /**
         * Re-reads the index and sets both titles and captions, then posts the same notification
         * object again; changes to RemoteViews appear only after notify. The NotificationManager
         * is fetched lazily, by class on API 23+ and by service name below that.
         */
        public void updateChapterText() {
            if (Common.isServiceRunning) {
                position = Paper.book().read("click_position", 0);
                notificationLayout.setTextViewText(R.id.title, Common.CHAPTER_NAMES[position]);
                notificationLayoutExpanded.setTextViewText(R.id.title, Common.CHAPTER_NAMES[position]);

                notificationLayout.setTextViewText(R.id.subtitle, Common.CHAPTER_CAPTION[position]);
                notificationLayoutExpanded.setTextViewText(R.id.subtitle, Common.CHAPTER_CAPTION[position]);

                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        notificationManager = getSystemService(NotificationManager.class);
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    } else {
                        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }
            }

        }

        /**
         * Called after a pause: shows play and hides pause. It has no isServiceRunning check, but
         * the receiver that calls it is registered only after startServiceWithNotification has
         * built both layouts.
         */
        private void changePauseButtonVisibility() {
            notificationLayout.setViewVisibility(R.id.notification_play, View.VISIBLE);
            notificationLayout.setViewVisibility(R.id.notification_pause, View.GONE);


            notificationLayoutExpanded.setViewVisibility(R.id.notification_play, View.VISIBLE);
            notificationLayoutExpanded.setViewVisibility(R.id.notification_pause, View.GONE);


            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } else {
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }

        }

        /**
         * The reverse of changePauseButtonVisibility, used after play, next and previous, and
         * skipped once the service has stopped.
         */
        private void changePlayButtonVisibility() {
            if (Common.isServiceRunning) {
                notificationLayout.setViewVisibility(R.id.notification_play, View.GONE);
                notificationLayout.setViewVisibility(R.id.notification_pause, View.VISIBLE);


                notificationLayoutExpanded.setViewVisibility(R.id.notification_play, View.GONE);
                notificationLayoutExpanded.setViewVisibility(R.id.notification_pause, View.VISIBLE);


                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        notificationManager = getSystemService(NotificationManager.class);
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    } else {
                        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }
            }

        }

        public void setListeners(RemoteViews view) {
            // On API 26+ implicit broadcasts are not delivered to manifest-declared receivers, so
            // the intents name NotificationReceiver explicitly; older versions use the bare
            // action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                previous = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_previous");
                stop = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_stop");
                pause = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_pause");
                next = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_next");
                play = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_play");
            } else {
                previous = new Intent("com.bralavio.audiogeetabangla.button_click_previous");
                stop = new Intent("com.bralavio.audiogeetabangla.button_click_stop");
                pause = new Intent("com.bralavio.audiogeetabangla.button_click_pause");
                next = new Intent("com.bralavio.audiogeetabangla.button_click_next");
                play = new Intent("com.bralavio.audiogeetabangla.button_click_play");
            }

            // Each button has its own request code, 0 to 4, and its own action; with flags 0, the
            // second call for the other layout gets back the matching PendingIntents made by the
            // first.
            PendingIntent pendingPrevious = PendingIntent.getBroadcast(this, 0, previous, 0);
            view.setOnClickPendingIntent(R.id.notification_previous, pendingPrevious);

            PendingIntent pendingStop = PendingIntent.getBroadcast(this, 1, stop, 0);
            view.setOnClickPendingIntent(R.id.notification_stop, pendingStop);

            PendingIntent pendingPause = PendingIntent.getBroadcast(this, 2, pause, 0);
            view.setOnClickPendingIntent(R.id.notification_pause, pendingPause);


            PendingIntent pendingNext = PendingIntent.getBroadcast(this, 3, next, 0);
            view.setOnClickPendingIntent(R.id.notification_next, pendingNext);


            PendingIntent pendingPlay = PendingIntent.getBroadcast(this, 4, play, 0);
            view.setOnClickPendingIntent(R.id.notification_play, pendingPlay);
        }

        /**
         * Reads the command from the "NAME" extra; an intent with no extras or no such extra does
         * nothing.
         */
        BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = null;
                if (intent.getExtras() != null) {
                    action = intent.getStringExtra("NAME");
                }

                if (action != null) {
                    switch (action) {
                        case "com.bralavio.audiogeetabangla.button_click_pause":
                            pauseSong();
                            changePauseButtonVisibility();
                            break;
                        case "com.bralavio.audiogeetabangla.button_click_play":
                            playAgainSong();
                            changePlayButtonVisibility();
                            break;

                        // Fast rewind and fast forward have no buttons in these layouts; they only
                        // move the current player by five seconds.
                        case "com.bralavio.audiogeetabangla.button_fast_rewind":
                            songFastRewind();

                            break;
                        case "com.bralavio.audiogeetabangla.button_first_forward":
                            songFastForward();
                            break;

                        // Next and previous are handled the same way: nothing here changes the
                        // index, so the sender must already have stored the new chapter in
                        // "click_position", which updateChapterText and nextAndPreviousSong then
                        // read.
                        case "com.bralavio.audiogeetabangla.button_click_next":
                            updateChapterText();
                            nextAndPreviousSong();
                            changePlayButtonVisibility();
                            break;
                        case "com.bralavio.audiogeetabangla.button_click_previous":
                            updateChapterText();
                            nextAndPreviousSong();
                            changePlayButtonVisibility();
                            break;
                        // Stop only shows a toast; the service keeps running.
                        case "com.bralavio.audiogeetabangla.button_click_stop":
                            showMessages("Stop service");
                            break;

                    }
                    // a new chapter's player needs the end-of-chapter listener too
                    if (mp != null) {
                        // nextAndPreviousSong makes a new MediaPlayer without a completion
                        // listener, so the listener is attached again after any command.
                        mp.setOnCompletionListener(GeetaPlayerService.this);
                    }
                }
            }
        };
        /**
         * The flags are cleared first so the static controls become no-ops; stopForeground(true)
         * removes the notification, and stopSelf leads to onDestroy, which saves the offset and
         * releases the player.
         */
        void stopMyService() {
            Common.isServiceRunning = false;
            Common.isPlayerPlaying = false;
            stopForeground(true);
            stopSelf();
        }

        private void createNotificationChannel() {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getResources().getString(R.string.app_name);
                // Low importance posts the notification without sound.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                } else {
                    notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }
            }

        }


        /**
         * The period of mTimer's TimeDisplay task, in milliseconds.
         */
        public static final int notify = 300000;  //interval between two services(Here Service run every 5 Minute)


        // UI handler
        @SuppressLint("HandlerLeak")
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Converts the offset into a percentage, for example 50000 of 200000 ms gives
                // 50000 * 100 / 200000 = 25; the product is an int, so it overflows past about
                // 21,474,836 ms. The array order is current, total, percent.
                if (mp != null) {
                    int total = mp.getDuration();
                    int current = mp.getCurrentPosition();
                    int progress = mp.getCurrentPosition() * 100 / mp.getDuration();
                    Integer[] progressArray = new Integer[]{current, total, progress};


                    // sends the progress to the progress bar handler
                    try {
                        // Any exception while sending is ignored, because an uncaught exception in
                        // a TimerTask would end the Timer's thread and every task on it.
                        Common.PROGRESSBAR_HANDLER.sendMessage(
                                Common.PROGRESSBAR_HANDLER.obtainMessage(0, progressArray));
                    } catch (Exception ignored) {
                    }
                }
            }
        };

        private class MainTask extends TimerTask {
            /**
             * Scheduled every 100 ms at a fixed rate but sleeping one second per run, so runs fall
             * behind and then run back to back, about one per second.
             */
            public void run() {
                // update UI
                handler.sendEmptyMessage(0);

                // pause the current Thread
                SystemClock.sleep(1000);

                // the player and the notification's views change on the main thread only
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since the service can stop between
                        // posting and running.
                        if (Common.isServiceRunning) {
                            if (mp != null && mp.isPlaying()) {
                                int progress = mp.getCurrentPosition() * 100 / mp.getDuration();

                                notificationLayoutExpanded.setTextViewText(
                                        R.id.working_duration,
                                        UtilFunctions.getDuration(mp.getCurrentPosition()));
                                notificationLayoutExpanded.setTextViewText(
                                        R.id.total_duration,
                                        UtilFunctions.getDuration(mp.getDuration()));

                                notificationLayoutExpanded.setProgressBar(R.id.progressBar, 100, progress, false);

                            }

                            // notificationManager is set on API 26+ by createNotificationChannel,
                            // and on older versions only after one of the update methods has
                            // looked it up.
                            if (notificationManager != null) {
                                notificationManager.notify(NOTIFICATION_ID, notification);
                            }

                        }
                    }
                });
            }
        }

        /**
         * Plays the chapter stored in "click_position", either from the start or from the saved
         * offset, and adds a MainTask to the timer that onStartCommand has just replaced, so tasks
         * from earlier starts do not run.
         */
        private void playSong() {
            if (Common.isServiceRunning) {
                position = Paper.book().read("click_position", 0);

                // a start while playing replaces the player
                if (mp != null) {
                    // Releases any earlier player before a new one is created below.
                    mp.release();
                }
                if (playWithLastPosition != null) {
                    // Seeks after start to the offset saved in onDestroy, for example 95000 ms,
                    // then writes 0 back so the saved offset is used once.
                    if (playWithLastPosition) {
                        // resume the song as per paused position
                        mp = MediaPlayer.create(context, songPath[position]);
                        mp.setLooping(false);
                        // Start playing song
                        mp.start();
                        Common.isPlayerPlaying = true;
                        mp.seekTo(Paper.book().read("last_playing_position", 0));
                        // Updating progress bar
                        timer.scheduleAtFixedRate(new MainTask(), 0, 100);
                        Paper.book().write("last_playing_position", 0);

                    } else {

                        // play the selected song from the start
                        mp = MediaPlayer.create(context, songPath[position]);
                        // Start playing song
                        mp.start();
                        Common.isPlayerPlaying = true;
                        // Updating progress bar
                        timer.scheduleAtFixedRate(new MainTask(), 0, 100);


                    }

                } else {
                    // Reached when no start intent has yet set playWithLastPosition; no new player
                    // is created.
                    showMessages("Please reset this app and try again");
                }


                // Listener for end of the song
                if (mp != null) {
                    // Ends of tracks go to onCompletion, which decides between autoplay and
                    // stopping.
                    mp.setOnCompletionListener(this);
                }
            }
        }

        /**
         * Resumes a paused player; otherwise it shows a toast, and it does nothing once the
         * service has stopped.
         */
        public static void playAgainSong() {
            if (Common.isServiceRunning) {
                if (mp != null) {
                    if (!mp.isPlaying()) {
                        // Start playing song
                        mp.start();
                        Common.isPlayerPlaying = true;
                    } else {
                        showMessages("Already playing");
                    }
                } else {
                    showMessages("Please restart this app again and try");
                }
            }

        }

        /**
         * Pauses only a playing player; a second pause shows a toast instead.
         */
        public static void pauseSong() {
            if (Common.isServiceRunning) {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.pause();
                        Common.isPlayerPlaying = false;
                    } else {
                        showMessages("Song already pause, Please click on play button");

                    }
                } else {
                    showMessages("Please restart this app again and try");
                }
            }

        }

        public static void nextAndPreviousSong() {
            // The index is read before the running check, so position changes even when nothing
            // plays.
            position = Paper.book().read("click_position", 0);

            if (Common.isServiceRunning) {

                if (mp != null) {

                    // The old player is stopped and released before the new chapter's player is
                    // created, so only one plays at a time.
                    mp.stop();
                    mp.release();
                    mp = null;
                    Common.isPlayerPlaying = false;

                    // play the selected song
                    mp = MediaPlayer.create(context, songPath[position]);

                    // The new player has no completion listener yet; notificationReceiver attaches
                    // it after this call.
                    mp.setLooping(false);
                    // Start playing song
                    mp.start();
                    Common.isPlayerPlaying = true;

                } else {
                    mp = MediaPlayer.create(context, songPath[position]);
                    mp.setLooping(false);
                    // Start playing song
                    mp.start();
                    Common.isPlayerPlaying = true;
                }
            }
        }

        /**
         * Moves a playing track ahead by 5000 ms, for example from 12000 to 17000; when paused it
         * only shows a toast.
         */
        public static void songFastForward() {
            if (Common.isServiceRunning) {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        // forward song by 5 seconds
                        mp.seekTo(mp.getCurrentPosition() + 5000);
                    } else {
                        showMessages("Click play button first");
                    }
                } else {
                    showMessages("Please restart this app again and try");
                }
            }
        }

        /**
         * Moves a playing track back by 5000 ms, for example from 12000 to 7000; when paused it
         * only shows a toast.
         */
        public static void songFastRewind() {
            if (Common.isServiceRunning) {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        // rewind song by 5 seconds
                        mp.seekTo(mp.getCurrentPosition() - 5000);
                    } else {
                        showMessages("Click play button first");
                    }

                } else {
                    showMessages("Please restart this app again and try");
                }
            }
        }

        /**
         * Seeks the song to the given progress.
         *
         * @param currentProgress progress in percent
         */
        public static void songSeekTo(int currentProgress) {
            // Unlike the other controls this does not check Common.isServiceRunning. A percentage
            // maps to an offset, for example 40 of 300000 ms gives 40 * 300000 / 100 = 120000; the
            // int product overflows for long tracks.
            if (mp != null) {
                if (mp.isPlaying()) {
                    int currentPosition = currentProgress * mp.getDuration() / 100;
                    mp.seekTo(currentPosition);
                } else {
                    showMessages("Please click play button first");
                }
            } else {
                showMessages("Please restart this app again and try");
            }


        }

        private static void showMessages(String message) {
            // Uses the static context, so it needs a start to have set it.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Autoplay is on unless "auto_next_play_song" has been stored as false.
            Boolean autoplay = Paper.book().read("auto_next_play_song", true);

            if (autoplay) {
                /*
                 * Play next song on completion of song
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    next = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_next");
                } else {
                    next = new Intent("com.bralavio.audiogeetabangla.button_click_next");
                }
                // Sends the same intent as the notification's next button, so moving on to the
                // next track at the end goes the same way as a tap.
                sendBroadcast(next);
            } else {
                // With autoplay off, the end of a track stops the service and removes its
                // notification.
                stopMyService();
            }

        }
    }
