/*
 * Runs the full-screen player, which controls playback without holding a reference to the service.
 * Buttons send action broadcasts to NotificationReceiver, and the service is started here whenever
 * it is not running. Progress arrives through a Handler published in Common.PROGRESSBAR_HANDLER,
 * and button states change on "ACTION_NOTIFICATION" broadcasts whose "NAME" extra holds the
 * action. A sleep timer keeps its absolute trigger time in Paper under "sleep_time" and sets an
 * alarm that broadcasts the stop action. On screen, a CountDownTimer restored on each create shows
 * the time left. Paper must be initialised and the Calligraphy font configured before the layout
 * is inflated.
 */
package com.bralavio.audiogeetabangla;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Common.UtilFunctions;
import com.bralavio.audiogeetabangla.Receiver.NotificationReceiver;
import com.bralavio.audiogeetabangla.Service.GeetaPlayerService;

import io.paperdb.Paper;

import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayerActivity extends AppCompatActivity {

    public static final String WIDGET_IDS_KEY ="mywidgetproviderwidgetids";
    public static final String WIDGET_DATA_KEY ="mywidgetproviderwidgetdata";
    /**
     * Application context rather than the activity, so this static field outlives any single
     * screen; showMessage and the alarm PendingIntent both use it.
     */
    static Context context;
    /**
     * Static and nullable: it stays null until a launch intent with extras arrives, and a later
     * launch without extras reuses the earlier value.
     */
    static Boolean playWithLastPosition;
    TextView chapterName, chapterDescription;

    ImageView play;
    ImageView pause;
    ImageView stop;
    ImageView next;
    ImageView previous;
    ImageView fastForward;
    ImageView fastRewind;
    private static int position;
    TextView workingDuration;
    TextView totalDuration;
    TextView durationBig;
    TextView totalDurationBig;
    TextView sleepTimeView;

    /**
     * Built once by setIntentForReceiver and reused by controlClick and by the sleep alarm, so
     * they must exist before any button is pressed.
     */
    Intent IntPrevious;
    Intent IntStop;
    Intent IntPause;
    Intent IntNext;
    Intent IntPlay;
    Intent IntForward;
    Intent IntRewind;

    ImageView exit_player;
    ImageView sleep_time;
    ImageView settings;


    SeekBar songProgressBar;

    String ACTION_START_SERVICE = "com.bralavio.audiogeetabangla.GeetaPlayerService";

    /**
     * Set by the first countdown tick and cleared on finish; it stops a second sleep timer being
     * started while one is counting down.
     */
    private Boolean isSleepTimerRunning = false;
    private CountDownTimer simpleCountDownTimer;
    /**
     * Kept so onDestroy can tell whether the globally published handler is still this screen's.
     */
    private Handler progressBarHandler;



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured font to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any Paper.book() read below.
        Paper.init(getApplicationContext());

        // change font from control panel. Custom font only load here
        if (Paper.book().read("enable_custom_font", false)) {
            // The font index comes from "text_custom_font", defaulting to entry 0 of
            // Common.textCustomFontPaths.
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(Common.textCustomFontPaths[Paper.book().read("text_custom_font", 0)])
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        } else {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }


        setContentView(R.layout.activity_player);
        context = getApplicationContext();

        LinearLayout Player_main_layout = findViewById(R.id.player_main_layout);
        chapterName = findViewById(R.id.chapter_name);
        chapterDescription = findViewById(R.id.chapter_caption);
        workingDuration = findViewById(R.id.working_duration);
        totalDuration = findViewById(R.id.total_duration);
        durationBig = findViewById(R.id.durationBig);
        totalDurationBig = findViewById(R.id.totalDurationBig);
        sleepTimeView = findViewById(R.id.sleep_time_view);
        play = findViewById(R.id.play);
        pause = findViewById(R.id.pause);
        stop = findViewById(R.id.stop);
        next = findViewById(R.id.next);
        previous = findViewById(R.id.previous);
        fastForward = findViewById(R.id.first_forward);
        fastRewind = findViewById(R.id.fast_rewind);
        exit_player = findViewById(R.id.exit_player);
        sleep_time = findViewById(R.id.sleep_time);
        settings = findViewById(R.id.settings);


        songProgressBar = findViewById(R.id.seekBar);

        //my background image
        Player_main_layout.setBackgroundResource(Common.ACTIVITY_IMAGES[Paper.book().read("player_images", 0)]);

        // prevent sleep method
        if (Paper.book().read(Common.PREVENT_SLEEP, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // start the service if it isn't running, telling it whether to resume from the last position
        if (getIntent().getExtras() != null) {
            // Missing extra reads as false, but only launches that carry extras update the value.
            playWithLastPosition = getIntent().getBooleanExtra("playWithLastPosition", false);
        }

        // Nothing is started when the service already runs or when no launch has yet supplied a
        // value; the two branches differ only in the extra they send.
        if (!Common.isServiceRunning && playWithLastPosition != null) {
            if (playWithLastPosition) {

                Intent Service = new Intent(PlayerActivity.this, GeetaPlayerService.class);
                Service.setAction(ACTION_START_SERVICE);
                Service.putExtra("playWithLastPosition", true);
                startService(Service);

            } else {

                Intent Service = new Intent(PlayerActivity.this, GeetaPlayerService.class);
                Service.setAction(ACTION_START_SERVICE);
                Service.putExtra("playWithLastPosition", false);
                startService(Service);
            }
        }

        setIntentForReceiver();

        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the finger lifts, so dragging sends one seek rather than
            // many.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (Common.isServiceRunning) {

                    GeetaPlayerService.songSeekTo(seekBar.getProgress());
                }
            }
        });


        init();

        // Restores the visible countdown for a sleep time set during an earlier visit.
        sleepTimerStart();

        registerReceiver(notificationReceiver, new IntentFilter("ACTION_NOTIFICATION"));
    }

    private void sleepTimerStart() {

        // The stored value is a trigger time in epoch milliseconds as a string, and an empty
        // string means no timer.
        String sleep_time = Paper.book().read("sleep_time", "");
        if (sleep_time != null) {

            if (!sleep_time.isEmpty()) {
                // Example: a trigger stored 600000 ms ahead gives a 10-minute countdown; if the
                // trigger time has already passed, the count is negative and the timer finishes at
                // once, clearing the stored value.
                long timeInMillis = Long.parseLong(sleep_time) - new Date().getTime();

                // A 1 ms interval asks for ticks as often as the timer can deliver them, so the
                // label refreshes continuously.
                simpleCountDownTimer = new CountDownTimer(timeInMillis, 1) {
                    @Override
                    public void onTick(final long l) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isSleepTimerRunning = true;
                                sleepTimeView.setVisibility(View.VISIBLE);
                                sleepTimeView.setText("Sleep after " +
                                        UtilFunctions.getSleepDuration(l));
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        isSleepTimerRunning = false;
                        // Clearing the stored time lets both this method and the dialog treat the
                        // timer as gone.
                        Paper.book().write("sleep_time", "");
                        sleepTimeView.setVisibility(View.GONE);
                    }
                };
                simpleCountDownTimer.start();
            } else {
                sleepTimeView.setVisibility(View.GONE);
            }
        }
    }

    private void setIntentForReceiver() {
        // Same split as the widget: explicit NotificationReceiver targets on Android 8 and later,
        // bare action broadcasts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            IntPrevious = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_previous");
            IntStop = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_stop");
            IntPause = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_pause");
            IntNext = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_next");
            IntPlay = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_click_play");
            IntForward = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_first_forward");
            IntRewind = new Intent(this, NotificationReceiver.class).setAction("com.bralavio.audiogeetabangla.button_fast_rewind");

        } else {
            IntPrevious = new Intent("com.bralavio.audiogeetabangla.button_click_previous");
            IntStop = new Intent("com.bralavio.audiogeetabangla.button_click_stop");
            IntPause = new Intent("com.bralavio.audiogeetabangla.button_click_pause");
            IntNext = new Intent("com.bralavio.audiogeetabangla.button_click_next");
            IntPlay = new Intent("com.bralavio.audiogeetabangla.button_click_play");
            IntForward = new Intent("com.bralavio.audiogeetabangla.button_first_forward");
            IntRewind = new Intent("com.bralavio.audiogeetabangla.button_fast_rewind");
        }
    }

    private void changeCaptions() {
        // The saved list position, defaulting to 0, indexes both the chapter name and caption
        // arrays.
        position = Paper.book().read("click_position", 0);
        chapterName.setText(Common.CHAPTER_NAMES[position]);
        chapterDescription.setText(Common.CHAPTER_CAPTION[position]);
    }

    public void controlClick(View view) {
        switch (view.getId()) {

            case R.id.previous:
                sendBroadcast(IntPrevious);
                break;

            case R.id.first_forward:
                sendBroadcast(IntForward);
                break;

            case R.id.play:
                // When the service is not running it is started to resume from the last position,
                // and the play broadcast follows straight away.
                if (Common.isServiceRunning) {
                    sendBroadcast(IntPlay);

                } else {
                    startService(new Intent(this, GeetaPlayerService.class)
                            .setAction(ACTION_START_SERVICE).putExtra("playWithLastPosition", true));
                    sendBroadcast(IntPlay);
                }
                break;
            case R.id.stop:
                sendBroadcast(IntStop);
                break;
            case R.id.pause:
                sendBroadcast(IntPause);
                break;

            case R.id.fast_rewind:
                sendBroadcast(IntRewind);
                break;

            case R.id.next:
                sendBroadcast(IntNext);
                break;

            case R.id.sleep_time:
                sleepTimeSetNow();
                break;
            case R.id.exit_player:

                finish();

                break;
            // Settings is reached only from here; the extra tells SettingsActivity it was opened
            // by the player, and this screen closes.
            case R.id.settings:
                //settings option on player activity only
                startActivity(new Intent(PlayerActivity.this, SettingsActivity.class)
                        .putExtra("PlayerActivity", true));
                finish();
                break;
        }
    }

    private void sleepTimeSetNow() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
        @SuppressLint("InflateParams")
        View mView = getLayoutInflater().inflate(R.layout.sleep_timer_layout, null);
        builder.setView(mView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        final SeekBar sleepTimeBar = mView.findViewById(R.id.sleep_time_seekBar);
        final TextView time_message = mView.findViewById(R.id.time_massage);
        final Button cancel_button = mView.findViewById(R.id.dialogCancel);
        final Button task_done = mView.findViewById(R.id.taskDone);


        //check if Auto next play is enable or not
        if (Paper.book().read("auto_next_play_song", false)) {
            // The seek bar is offered only with auto next play on; otherwise the message asks the
            // user, and the done button switches it on.
            time_message.setText("Sleep after:- 0 Minute");
            sleepTimeBar.setVisibility(View.VISIBLE);
        } else {
            time_message.setText("You have must auto next play enable to use this service. \n\nDo you want?");
            sleepTimeBar.setVisibility(View.GONE);
        }

        // Progress is in milliseconds, so 3000000 caps the timer at 50 minutes.
        sleepTimeBar.setMax(3000000);
        String sleep_time = Paper.book().read("sleep_time", "");
        if (sleep_time != null) {
            if (!sleep_time.isEmpty()) {
                // Example: a trigger 900000 ms ahead preloads the bar at 900000, a quarter-hour.
                long timeInMillis = Long.parseLong(sleep_time) - new Date().getTime();
                time_message.setText("Sleep after:- " + UtilFunctions.getSleepDuration(timeInMillis));
                sleepTimeBar.setProgress(Integer.parseInt(String.valueOf(timeInMillis)));
            }
        }

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        task_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Paper.book().read("auto_next_play_song", false)) {

                    // Anything up to 60000 ms, one minute, is rejected as too short.
                    if (sleepTimeBar.getProgress() > 60000) {
                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        // At the trigger time the alarm fires the same stop broadcast as the stop
                        // button.
                        PendingIntent sender = PendingIntent.getBroadcast(context, 0, IntStop, 0);

                        if (Common.isServiceRunning) {

                            if (!isSleepTimerRunning) {
                                if (alarmManager != null) {

                                    // Example: progress 1800000 at time T stores and schedules
                                    // T+1800000, half an hour later.
                                    long triggerTime = new Date().getTime() + sleepTimeBar.getProgress();

                                    Paper.book().write("sleep_time", String.valueOf(triggerTime));
                                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                                            triggerTime,
                                            sender);
                                    showMessage("Sleep after " + UtilFunctions.getSleepDuration(sleepTimeBar.getProgress()));
                                    // Reads back the value just written, so the countdown label
                                    // appears immediately.
                                    sleepTimerStart();
                                    dialog.dismiss();
                                } else {
                                    showMessage("Sorry, we get a error. please reset this app and try again");
                                }
                            } else {
                                showMessage("You have already a running sleep time.");
                            }
                        } else {
                            showMessage("Something wrong. Play first a chapter and try again");
                        }
                    } else {
                        showMessage("Time is too short");
                    }
                } else {
                    // The first press only turns auto next play on and reveals the seek bar; the
                    // dialog stays open so a time can be chosen.
                    Paper.book().write("auto_next_play_song", true);
                    time_message.setText("Sleep after:- 0 Minute");
                    sleepTimeBar.setVisibility(View.VISIBLE);
                }
            }
        });

        sleepTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                time_message.setText("Sleep after:- " + UtilFunctions.getSleepDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private static void showMessage(String message) {
        // Uses the static application context, so it can be called from static code.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("HandlerLeak")
    private void init() {

        // The service posts messages whose obj is an Integer array: elapsed time, total time, then
        // seek-bar progress. The handler binds to the looper of the thread creating it, here the
        // main thread, so handleMessage can update views directly.
        Common.PROGRESSBAR_HANDLER = progressBarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Integer[] received = (Integer[]) msg.obj;

                workingDuration.setText(UtilFunctions.getDuration(received[0]));
                totalDuration.setText(UtilFunctions.getDuration(received[1]));

                durationBig.setText(UtilFunctions.getDuration(received[0]));
                totalDurationBig.setText(UtilFunctions.getDuration(received[1]));

                songProgressBar.setProgress(received[2]);
            }
        };
    }

    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Captions are refreshed on every broadcast, since next, previous or a finished track
            // can change the saved position.
            changeCaptions();
            // A broadcast without extras, or a name matching no case, leaves the controls
            // unchanged.
            String actionStringData = null;
            if (intent.getExtras() != null) {
                actionStringData = intent.getStringExtra("NAME");
            }
            if (actionStringData != null) {
                switch (actionStringData) {

                    case "com.bralavio.audiogeetabangla.button_click_pause":
                        // Paused: play and stop are shown and seeking buttons are disabled; stop
                        // differs only by hiding stop itself.
                        play.setVisibility(View.VISIBLE);
                        pause.setVisibility(View.GONE);
                        stop.setVisibility(View.VISIBLE);
                        fastForward.setEnabled(false);
                        fastRewind.setEnabled(false);
                        break;

                    case "com.bralavio.audiogeetabangla.button_click_play":
                        play.setVisibility(View.GONE);
                        pause.setVisibility(View.VISIBLE);
                        stop.setVisibility(View.VISIBLE);
                        fastForward.setEnabled(true);
                        fastRewind.setEnabled(true);

                        break;

                    case "com.bralavio.audiogeetabangla.button_click_stop":
                        play.setVisibility(View.VISIBLE);
                        pause.setVisibility(View.GONE);
                        stop.setVisibility(View.GONE);
                        fastForward.setEnabled(false);
                        fastRewind.setEnabled(false);

                        break;

                    // Next and previous leave playback running, so they get the same control state
                    // as play.
                    case "com.bralavio.audiogeetabangla.button_click_next":

                        play.setVisibility(View.GONE);
                        pause.setVisibility(View.VISIBLE);
                        stop.setVisibility(View.VISIBLE);
                        fastForward.setEnabled(true);
                        fastRewind.setEnabled(true);
                        break;

                    case "com.bralavio.audiogeetabangla.button_click_previous":

                        play.setVisibility(View.GONE);
                        pause.setVisibility(View.VISIBLE);
                        stop.setVisibility(View.VISIBLE);
                        fastForward.setEnabled(true);
                        fastRewind.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Registers again on every resume, and captions are refreshed in case the chapter changed
        // while the screen was hidden.
        registerReceiver(notificationReceiver, new IntentFilter("ACTION_NOTIFICATION"));
        changeCaptions();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(notificationReceiver);
        if (simpleCountDownTimer != null) {
            simpleCountDownTimer.cancel();
        }
        // the service's progress must no longer reach this screen's views
        if (Common.PROGRESSBAR_HANDLER == progressBarHandler) {
            // Only this instance's handler is cleared, so a newer PlayerActivity that replaced it
            // keeps receiving progress.
            Common.PROGRESSBAR_HANDLER = null;
        }
        super.onDestroy();
    }

}
