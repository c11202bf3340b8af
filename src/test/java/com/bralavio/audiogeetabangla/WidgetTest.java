/*
 * Creates the two home-screen widgets with Robolectric's AppWidgetManager shadow and clicks their
 * views. It checks that they show the current chapter and start the player when nothing plays. It
 * also checks that they pause and resume the running service, switch chapters and open the player
 * to resume. Views are fetched again after each action, so the checks see each widget's latest
 * update. Pausing from one widget or from the screen must show on both widgets.
 */
package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.bralavio.audiogeetabangla.Common.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTestBase {

    ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Play and pause take turns: exactly one of the pair is visible and the other is gone.
     */
    static void assertShowsPlay(View widget, int play, int pause, boolean showsPlay) {
        assertEquals(showsPlay ? View.VISIBLE : View.GONE, widget.findViewById(play).getVisibility());
        assertEquals(showsPlay ? View.GONE : View.VISIBLE, widget.findViewById(pause).getVisibility());
    }

    @Test
    public void playerWidgetShowsTheChapterAndDrivesPlayback() {
        // Both widgets are created so that the pause below can be checked on each.
        int playerWidget = widgets().createWidget(PlayerWidget.class, R.layout.player_widget);
        int latestWidget = widgets().createWidget(LatestPlayWidget.class, R.layout.latest_play_widget);
        View widget = widgets().getViewFor(playerWidget);
        assertEquals(Common.CHAPTER_NAMES[0], text(widget, R.id.title));
        assertEquals(Common.CHAPTER_CAPTION[0], text(widget, R.id.subtitle));

        // nothing plays: next chooses chapter 2 and opens the player on it
        widget.findViewById(R.id.widget_next).performClick();
        // With no service running, next moves to chapter 2 and starts the player activity, which
        // startPlayer then opens together with its service.
        idle();
        startPlayer(shadowOf(app).getNextStartedActivity());
        assertPlaying(R.raw.chapter2);
        widget = widgets().getViewFor(playerWidget);
        assertEquals(Common.CHAPTER_NAMES[1], text(widget, R.id.title));
        assertShowsPlay(widget, R.id.widget_play, R.id.widget_pause, false);

        // Pausing from this widget must also switch the other widget to show play.
        widget.findViewById(R.id.widget_pause).performClick();
        idle();
        assertFalse(mediaPlayer().isPlaying());
        assertShowsPlay(widgets().getViewFor(playerWidget), R.id.widget_play, R.id.widget_pause, true);
        assertShowsPlay(widgets().getViewFor(latestWidget), R.id.widget_two_play, R.id.widget_two_pause, true);
        widgets().getViewFor(playerWidget).findViewById(R.id.widget_play).performClick();
        idle();
        assertTrue(mediaPlayer().isPlaying());

        widgets().getViewFor(playerWidget).findViewById(R.id.widget_previous).performClick();
        idle();
        assertPlaying(R.raw.chapter1);
        assertEquals(Common.CHAPTER_NAMES[0], text(widgets().getViewFor(playerWidget), R.id.title));

        // Tapping the widget body must open the player with playWithLastPosition true, so it
        // resumes.
        widgets().getViewFor(playerWidget).findViewById(R.id.widgetMainView).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("playWithLastPosition", false));
    }

    @Test
    public void latestPlayWidgetOpensThePlayerResumingAndFollowsIt() {
        // The widget is created after playback has started, and a pause from the screen must still
        // reach it.
        PlayerActivity player = openPlayer(false);
        int latestWidget = widgets().createWidget(LatestPlayWidget.class, R.layout.latest_play_widget);
        player.findViewById(R.id.pause).performClick();
        idle();
        View widget = widgets().getViewFor(latestWidget);
        assertShowsPlay(widget, R.id.widget_two_play, R.id.widget_two_pause, true);
        widget.findViewById(R.id.widget_two_play).performClick();
        idle();
        assertTrue(mediaPlayer().isPlaying());
        assertShowsPlay(widgets().getViewFor(latestWidget), R.id.widget_two_play, R.id.widget_two_pause, false);

        player.findViewById(R.id.stop).performClick();
        idle();
        assertShowsPlay(widgets().getViewFor(latestWidget), R.id.widget_two_play, R.id.widget_two_pause, true);

        // the notification's tap, made first, must not take the widget's place
        widgets().getViewFor(latestWidget).findViewById(R.id.widget_second_main_view).performClick();
        // The latest started activity must be the widget's player launch with playWithLastPosition
        // true.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("playWithLastPosition", false));
    }
}
