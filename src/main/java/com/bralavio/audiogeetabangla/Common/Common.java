/*
 * Central store of shared constants and process-wide state: string keys for values kept in the
 * Paper store, notification action strings, static playback flags, a shared Handler, and chapter
 * data arrays. GRID_VIEW is read by IndexAdapter and CONVERT_NUMBER by UtilFunctions.getDuration.
 * The chapter name, caption, duration and both image arrays each hold 18 entries, so one chapter
 * index can address all five. The font path array stands apart from them with its own length.
 */
package com.bralavio.audiogeetabangla.Common;

import android.os.Handler;

import com.bralavio.audiogeetabangla.R;

/*
create the string keys in common class to re-use in different activity
and can where else without creating same key again and again for different activity
 */
public class Common {
    //For Font Change
    public static final String ENABLE_CUSTOM_FONT = "enable_custom_font";
    /**
     * Keys are matched as exact strings, so changing a value here orphans anything already saved
     * in the Paper store under the old text.
     */
    public static final String TEXT_CUSTOM_FONT = "text_custom_font";
    /**
     * Read by UtilFunctions.getDuration with a default of true, so Bengali digits show until false
     * is saved.
     */
    public static final String CONVERT_NUMBER = "convert_number";
    public static final String FIRST_TIME = "first_time";
    /**
     * Read by IndexAdapter with a default of true when it inflates a row, so grid rows are used
     * until false is saved.
     */
    public  static String GRID_VIEW = "enable_grid_view";
    public static final String FULLSCREEN_VIEW = "fullscreen_view_settings";



    /**
     * Each key's string must stay unique among these constants, since two equal keys would read
     * and write the same stored value.
     */
    public static final String SLEEP_TIME = "sleep_time";
    public static final String CLICK_POSITION = "click_position";
    public static final String PLAYER_IMAGE = "player_images";
    public static final String HOME_PAGE_IMAGE = "home_page_image";
    public static String PREVENT_SLEEP = "prevent_sleep";
    /**
     * Unlike the snake_case keys above, these three values are phrases with spaces and capitals;
     * any comparison against them must match that exact text.
     */
    public static final String USE_HOME = "Use in Home";
    public static final String USE_IN_PLAYER = "Use in Player";
    public static final String USE_IN_WALLPAPER = "Use in Wallpaper";
    public static final String AUTO_NEXT_PLAY = "auto_next_play_song";
    public static final String LAST_PLAYING_POSITION = "last_playing_position";

    //Widget customization
    public static final String FIRST_TIME_WIDGET = "first_time_widget";

    //Notification Button Caption
    public static final String NOTIFY_PREVIOUS = "com.bralavio.audiogeetabangla.button_click_previous";
    /**
     * Each action string is the app package name plus a button-specific suffix. All seven values
     * differ, which lets code tell the buttons apart by the string alone.
     */
    public static final String NOTIFY_PAUSE = "com.bralavio.audiogeetabangla.button_click_pause";
    public static final String NOTIFY_PLAY = "com.bralavio.audiogeetabangla.button_click_play";
    public static final String NOTIFY_NEXT = "com.bralavio.audiogeetabangla.button_click_next";
    public static final String NOTIFY_FAST_REWIND = "com.bralavio.audiogeetabangla.button_fast_rewind";
    public static final String NOTIFY_FAST_FORWARD = "com.bralavio.audiogeetabangla.button_first_forward";
    public static final String NOTIFY_STOP = "com.bralavio.audiogeetabangla.button_click_stop";

    /**
     * These plain static flags start false whenever the process starts and are shared by every
     * class that reads them. Nothing in this class updates them, so their value depends on the
     * code that assigns them.
     */
    public static boolean isServiceRunning = false;
    public static boolean isPlayerPlaying = false;

    /**
     * Stays null until assigned, so any use must first check for null; being static, one Handler
     * is shared across the whole process.
     */
    public static Handler PROGRESSBAR_HANDLER;

    /**
     * Eighteen entries written as Unicode escapes, which keeps the source ASCII-only. Adding or
     * removing one without doing the same in the caption, duration and image arrays would leave
     * their lengths unequal.
     */
    public static String[] CHAPTER_NAMES = {"\u09aa\u09cd\u09b0\u09a5\u09ae \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09a6\u09cd\u09ac\u09bf\u09a4\u09c0\u09df \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09a4\u09c3\u09a4\u09c0\u09df \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u099a\u09a4\u09c1\u09b0\u09cd\u09a5 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09aa\u099e\u09cd\u099a\u09ae \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09b7\u09b7\u09cd\u09a0 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09b8\u09aa\u09cd\u09a4\u09ae \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u0985\u09b7\u09cd\u099f\u09ae \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09a8\u09ac\u09ae \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09a6\u09b6\u09ae \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u098f\u0995\u09be\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09a6\u09cd\u09ac\u09be\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09a4\u09cd\u09b0\u09df\u09cb\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u099a\u09a4\u09c1\u09b0\u09cd\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09aa\u099e\u09cd\u099a\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09b7\u09cb\u09dc\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u09b8\u09aa\u09cd\u09a4\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df",
                                            "\u0985\u09b7\u09cd\u099f\u09be\u09a6\u09b6 \u0985\u09a7\u09cd\u09af\u09be\u09df"};

    /**
     * Also eighteen escaped entries, matching the length of CHAPTER_NAMES.
     */
    public static String[] CHAPTER_CAPTION = {"\u09ac\u09bf\u09b7\u09be\u09a6\u09af\u09cb\u0997",
                                              "\u09b8\u09be\u0982\u0996\u09cd\u09af\u09be\u09af\u09cb\u0997",
                                              "\u0995\u09b0\u09cd\u09ae\u09af\u09be\u09c7\u0997",
                                              "\u099c\u09cd\u099e\u09a8\u09af\u09cb\u0997",
                                              "\u0995\u09b0\u09cd\u09ae\u09b8\u09a8\u09cd\u09a8\u09cd\u09af\u09be\u09b8\u09af\u09cb\u0997",
                                              "\u09a7\u09cd\u09af\u09be\u09a8\u09af\u09cb\u0997",
                                              "\u099c\u09cd\u099e\u09a8\u09ac\u09bf\u099c\u09cd\u099e\u09a8\u09af\u09cb\u0997",
                                              "\u0985\u0995\u09cd\u09b7\u09b0\u09ac\u09cd\u09b0\u09b9\u09cd\u09ae\u09af\u09cb\u0997",
                                              "\u09b0\u09be\u099c\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b0\u09be\u099c\u0997\u09c1\u09b9\u09cd\u09af\u09af\u09cb\u0997",
                                              "\u09ac\u09bf\u09ad\u09c2\u09a4\u09bf\u09af\u09cb\u0997",
                                              "\u09ac\u09bf\u09b6\u09cd\u09ac\u09b0\u09c2\u09aa\u09a6\u09b0\u09cd\u09b6\u09a8\u09af\u09cb\u0997",
                                              "\u09ad\u0995\u09cd\u09a4\u09bf\u09af\u09cb\u0997",
                                              "\u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u099c\u09cd\u099e\u09ac\u09bf\u09ad\u09be\u0997\u09af\u09cb\u0997",
                                              "\u0997\u09c1\u09a3\u09a4\u09cd\u09b0\u09df\u09ac\u09bf\u09ad\u09be\u0997\u09af\u09cb\u0997",
                                              "\u09aa\u09c1\u09b0\u09c1\u09b7\u09cb\u09a4\u09cd\u09a4\u09ae\u09af\u09cb\u0997",
                                              "\u09a6\u09c8\u09ac\u09be\u09b8\u09c1\u09b0\u09b8\u09ae\u09cd\u09aa\u09a6\u09ac\u09bf\u09ad\u09be\u0997\u09af\u09cb\u0997",
                                              "\u09b6\u09cd\u09b0\u09a6\u09cd\u09a7\u09be\u09a4\u09cd\u09b0\u09df\u09ac\u09bf\u09ad\u09be\u0997\u09af\u09cb\u0997",
                                              "\u09ae\u09cb\u0995\u09cd\u09b7\u09af\u09cb\u0997"};

    /**
     * Eighteen pre-formatted strings, each two escaped groups around a colon; they are fixed text,
     * not produced by UtilFunctions.getDuration.
     */
    public static String[] CHAPTER_DURATION = {"\u09e8\u09e7:\u09e7\u09eb","\u09e9\u09ea:\u09eb\u09e6","\u09e8\u09e6:\u09e8\u09ef",
                                               "\u09e8\u09e7:\u09eb\u09e9","\u09e7\u09ea:\u09e8\u09e7","\u09e8\u09e7:\u09eb\u09eb",
                                               "\u09e7\u09ea:\u09eb\u09e6","\u09e7\u09eb:\u09e7\u09e6","\u09e7\u09ed:\u09e8\u09eb",
                                               "\u09e7\u09ef:\u09e8\u09ee","\u09e8\u09ef:\u09eb\u09ef","\u09e6\u09ef:\u09e8\u09ef",
                                               "\u09e7\u09ea:\u09eb\u09ef","\u09e7\u09e8:\u09e8\u09e7","\u09e6\u09ef:\u09eb\u09e7",
                                               "\u09e7\u09e6:\u09eb\u09eb","\u09e7\u09e8:\u09e7\u09e7","\u09e6\u09ee:\u09e6\u09ed"};

    /**
     * Eighteen drawable ids made of one nine-drawable run repeated, so indices 0 to 8 and 9 to 17
     * use the same images; e.g. index 1 and index 10 are both one_one.
     */
    public static  int[] CHAPTER_IMAGES = {R.drawable.simple_logo,R.drawable.one_one,R.drawable.two_two,R.drawable.three_three,
                                           R.drawable.four_four,R.drawable.five_five,R.drawable.six_six,
                                           R.drawable.seven_seven,R.drawable.eight_eight,R.drawable.simple_logo,
                                           R.drawable.one_one,R.drawable.two_two,
                                           R.drawable.three_three,R.drawable.four_four,R.drawable.five_five,
                                           R.drawable.six_six,R.drawable.seven_seven,R.drawable.eight_eight};

    /**
     * Same repeating layout as CHAPTER_IMAGES with a different drawable set; e.g. index 0 and
     * index 9 are both hd_logo.
     */
    public static  int[] ACTIVITY_IMAGES = {R.drawable.hd_logo,R.drawable.one,R.drawable.two,R.drawable.three,
                                            R.drawable.four,R.drawable.five,R.drawable.six,
                                            R.drawable.seven,R.drawable.eight,R.drawable.hd_logo,
                                            R.drawable.one,R.drawable.two,
                                            R.drawable.three,R.drawable.four,R.drawable.five,
                                            R.drawable.six,R.drawable.seven,R.drawable.eight};

    /**
     * Twelve paths relative to the app's assets folder. Asset lookup is case-sensitive, so
     * GHORO.TTF must match the file's name exactly.
     */
    public static final String[] textCustomFontPaths = new String[]{
            "fonts/Akaashnormal.ttf","fonts/AponaLohit.ttf","fonts/Azad.ttf","fonts/BenSenHandwriting.ttf",
            "fonts/Durga.ttf","fonts/Ekushey_Ananta.ttf","fonts/GHORO.TTF","fonts/Mohua.ttf","fonts/Mohua.ttf",
            "fonts/Puja.ttf","fonts/Sharifa.ttf","fonts/Sumit.ttf"};
}
