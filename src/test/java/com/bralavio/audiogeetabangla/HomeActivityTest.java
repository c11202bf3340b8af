/*
 * Drives the home screen as the launcher opens it. It checks the chapter grid's contents and that
 * tapping a chapter opens the player from the chapter's start. When playback is already running, a
 * tap is expected to switch the running service to the new chapter. A second test follows the menu
 * path to settings and back home. startPlayer from the base class builds the player screen and the
 * service that the screen asks for.
 */
package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.bralavio.audiogeetabangla.Common.Common;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestBase {

    /**
     * Fails at once if the manifest's launcher entry is not HomeActivity, so every test here
     * starts from the screen a user actually opens.
     */
    HomeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    @Test
    public void tappingAChapterPlaysItFromItsStartAlsoWhileAnotherPlays() {
        HomeActivity home = launch();
        GridView chapters = home.findViewById(R.id.chapter_grid);
        assertEquals(18, chapters.getAdapter().getCount());
        assertEquals(2, chapters.getNumColumns());
        assertEquals(Common.CHAPTER_NAMES[1], text(chapters.getChildAt(1), R.id.chapter_name));
        assertEquals(Common.CHAPTER_DURATION[1], text(chapters.getChildAt(1), R.id.item_total_duration));

        // Grid positions start at 0, so position 2 is the third chapter and must play
        // R.raw.chapter3; playWithLastPosition false means it starts from the beginning.
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertFalse(player.getBooleanExtra("playWithLastPosition", true));
        startPlayer(player);
        assertPlaying(R.raw.chapter3);

        // The service is already running, so no new player screen is built; idle() lets the switch
        // reach the media player, and CLICK_POSITION and the notification title must follow to
        // index 6, chapter 7.
        chapters.performItemClick(chapters.getChildAt(6), 6, 6);
        idle();
        assertPlaying(R.raw.chapter7);
        assertEquals(6, (int) Paper.book().read(Common.CLICK_POSITION, 0));
        assertEquals(Common.CHAPTER_NAMES[6], text(notificationView(), R.id.title));
    }

    @Test
    public void menuOpensSettingsWhoseExitComesHome() {
        HomeActivity home = launch();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Opening settings also finishes the home screen, so the settings exit below must start
        // HomeActivity again rather than only finish itself.
        assertTrue(home.isFinishing());

        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        shadowOf(settingsScreen).clickMenuItem(R.id.action_exit);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(settingsScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settingsScreen.isFinishing());
    }
}
