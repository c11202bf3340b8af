/*
 * Checks that each settings switch and the custom-font spinner write their Paper keys and read
 * back on reopening. Exit and back must return to the screen the PlayerActivity extra names. Saved
 * settings must change the home grid, the action bar, the screen-on flag and fonts. Fonts are
 * compared through Robolectric's legacy Typeface shadow, using the family name in its font
 * description.
 */
package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.bralavio.audiogeetabangla.Common.Common;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLegacyTypeface;

public class SettingsActivityTest extends AppTestBase {

    SettingsActivity openSettings(boolean fromPlayer) {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("PlayerActivity", fromPlayer)).setup().get();
    }

    /**
     * The cast holds only in Robolectric's legacy graphics mode; the family name compared is the
     * font path entry from Common.textCustomFontPaths.
     */
    static String fontOf(TextView view) {
        Typeface typeface = view.getTypeface();
        return ((ShadowLegacyTypeface) shadowOf(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void switchesSaveTheirSettingsAndExitReturnsWhereSettingsCameFrom() {
        SettingsActivity settings = openSettings(true);
        int[] switches = {R.id.sleep_prevent, R.id.enable_gridView, R.id.fullscreen_mode,
                R.id.auto_next_play_mode, R.id.bangla_time_mode, R.id.enable_custom_font};
        // Defaults are in the same order as the switch ids; clicking each flips it, so the Paper
        // keys checked below must hold the opposite values.
        boolean[] defaults = {false, true, false, true, true, false};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(defaults[i], ((Switch) settings.findViewById(switches[i])).isChecked());
            settings.findViewById(switches[i]).performClick();
        }
        assertTrue(Paper.book().read(Common.PREVENT_SLEEP, false));
        assertFalse(Paper.book().read(Common.GRID_VIEW, true));
        assertTrue(Paper.book().read(Common.FULLSCREEN_VIEW, false));
        assertFalse(Paper.book().read(Common.AUTO_NEXT_PLAY, true));
        assertFalse(Paper.book().read(Common.CONVERT_NUMBER, true));
        assertTrue(Paper.book().read(Common.ENABLE_CUSTOM_FONT, false));
        // Fullscreen turned on must hide the action bar at once, and custom font turned on must
        // show the font chooser.
        assertFalse(settings.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.custom_font_view).getVisibility());

        ((Spinner) settings.findViewById(R.id.spinner_custom_font)).setSelection(2);
        // The spinner's selection reaches its listener through the main looper, so idle() runs
        // before reading TEXT_CUSTOM_FONT.
        idle();
        assertEquals(2, (int) Paper.book().read(Common.TEXT_CUSTOM_FONT, 0));
        assertEquals(Common.textCustomFontPaths[2], fontOf(settings.findViewById(R.id.TextPreview)));

        // This screen was opened with the PlayerActivity extra true, so exit must go back to the
        // player.
        shadowOf(settings).clickMenuItem(R.id.action_exit);
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity reopened = openSettings(false);
        for (int i = 0; i < switches.length; i++) {
            assertEquals(!defaults[i], ((Switch) reopened.findViewById(switches[i])).isChecked());
        }
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.spinner_custom_font)).getSelectedItemPosition());
        // Opened with the extra false, back must go to HomeActivity and finish settings.
        reopened.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reopened.isFinishing());

        // with custom font off, settings keep the chosen font and preview the normal one
        reopened.findViewById(R.id.enable_custom_font).performClick();
        // The click on the finished screen still stores custom font as off; a fresh screen must
        // then show the preview with no typeface while keeping font index 2.
        SettingsActivity fontOff = openSettings(false);
        idle();
        assertEquals(2, (int) Paper.book().read(Common.TEXT_CUSTOM_FONT, 0));
        assertNull(((TextView) fontOff.findViewById(R.id.TextPreview)).getTypeface());
    }

    @Test
    public void settingsTakeEffectOnTheHomeAndPlayerScreens() {
        Paper.book().write(Common.GRID_VIEW, false);
        Paper.book().write(Common.FULLSCREEN_VIEW, true);
        Paper.book().write(Common.PREVENT_SLEEP, true);
        Paper.book().write(Common.ENABLE_CUSTOM_FONT, true);
        Paper.book().write(Common.TEXT_CUSTOM_FONT, 5);

        // Built without an intent, so only the stored settings shape the screen: grid off gives
        // one column of horizontal rows, and fullscreen hides the action bar.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView chapters = home.findViewById(R.id.chapter_grid);
        assertEquals(1, chapters.getNumColumns());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) chapters.getChildAt(0)).getOrientation());
        assertFalse(home.getSupportActionBar().isShowing());

        // PREVENT_SLEEP must add FLAG_KEEP_SCREEN_ON to the player window, and custom font 5 must
        // be applied to the chapter name.
        PlayerActivity player = openPlayer(false);
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(Common.textCustomFontPaths[5], fontOf(player.findViewById(R.id.chapter_name)));
    }
}
