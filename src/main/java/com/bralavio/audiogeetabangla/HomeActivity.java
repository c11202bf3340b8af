/*
 * Shows the chapters as a tappable grid or list, after applying user settings saved in the Paper
 * key-value store. Those settings pick the font, whether the action bar is hidden and how many
 * columns the grid has. A tap saves the chosen position to Paper and, if Common.isServiceRunning
 * is set, refreshes both widget sets and sends a next broadcast before opening the player. The
 * settings menu item opens the settings screen and closes this one.
 */
package com.bralavio.audiogeetabangla;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavio.audiogeetabangla.Adapter.IndexAdapter;
import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Model.IndexModel;
import com.bralavio.audiogeetabangla.Receiver.NotificationReceiver;

import io.paperdb.Paper;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured default font to views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper has to be initialised before any Paper.book() read below, including the font
        // settings.
        Paper.init(getApplicationContext());

        // change font from control panel
        if (Paper.book().read(Common.ENABLE_CUSTOM_FONT, false)) {
            // The saved number is an index into Common.textCustomFontPaths; with nothing saved it
            // reads 0, the first path.
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(Common.textCustomFontPaths[Paper.book().read(Common.TEXT_CUSTOM_FONT, 0)])
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        } else {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }

        // The font configuration is set just before this line so it is already in place when the
        // layout inflates.
        setContentView(R.layout.activity_home);

        if (Paper.book().read(Common.FULLSCREEN_VIEW, false)) {
            getSupportActionBar().hide(); // hide the title bar
        }

        ArrayList<IndexModel> chapterList = new ArrayList<>();
        // The four Common arrays are read with the same index, so each must be at least as long as
        // CHAPTER_NAMES.
        for (int i = 0; i < Common.CHAPTER_NAMES.length; i++) {
            chapterList.add(new IndexModel(Common.CHAPTER_NAMES[i], Common.CHAPTER_CAPTION[i],
                    Common.CHAPTER_DURATION[i], Common.CHAPTER_IMAGES[i]));
        }

        GridView chapterGrid = findViewById(R.id.chapter_grid);
        // the adapter picks the item layout from the same setting
        chapterGrid.setNumColumns(Paper.book().read(Common.GRID_VIEW, true) ? 2 : 1);
        chapterGrid.setAdapter(new IndexAdapter(this, chapterList));
        chapterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved to Paper rather than put in the Intent, which carries only
                // the playWithLastPosition flag.
                Paper.book().write(Common.CLICK_POSITION, position);
                if (Common.isServiceRunning) {
                    // the running service switches to the chapter as it does on next
                    NotificationReceiver.updateMyWidgets(HomeActivity.this, Common.NOTIFY_PLAY);
                    NotificationReceiver.updateMySecondWidgets(HomeActivity.this, Common.NOTIFY_PLAY);
                    sendBroadcast(new Intent("ACTION_NOTIFICATION").putExtra("NAME", Common.NOTIFY_NEXT));
                }
                startActivity(new Intent(HomeActivity.this, PlayerActivity.class)
                        .putExtra("playWithLastPosition", false));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(HomeActivity.this, SettingsActivity.class)
                    .putExtra("PlayerActivity", false));
            // Finishing here takes this instance off the back stack, so going back from settings
            // does not return to it.
            finish();
            return true;
        }
        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
