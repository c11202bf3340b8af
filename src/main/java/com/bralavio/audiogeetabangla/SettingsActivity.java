/*
 * Settings screen that mirrors six on/off options and a font choice stored in Paper, writing each
 * change back at once. onCreate sets Calligraphy's default font from the saved choice, binds the
 * views, fills the font spinner, and then updateAllSettings sets every switch and the preview from
 * storage. onSwitchClick handles a toggle by its view id, and the spinner listener stores the
 * selected font index only while custom font is on. Leaving through the exit item or back returns
 * to the player or the home screen, depending on the extra the screen was opened with.
 */
package com.bralavio.audiogeetabangla;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavio.audiogeetabangla.Common.Common;

import io.paperdb.Paper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity {
    Switch sleep_prevent,enableGrid,fullscreen_mode,auto_next_play_mode,bangla_time_mode,enable_custom_font;
    TextView TextPreview;
    Spinner spinnerCustomFont;
    /**
     * Stays null when the launching intent has no extras; exit and back then only finish this
     * screen.
     */
    Boolean openedFromPlayer;
    LinearLayout custom_font_view;
  /**
   * Spinner labels; a label's position is also used as the index into Common.textCustomFontPaths
   * and as the stored "text_custom_font" value. Example: "Azad" is position 3.
   */
  private static final String[] textCustomFontName = {"Normal", "Akaash normal", "Apona Lohit", "Azad", "BenSen Handwriting", "Durga", "Ekushey Ananta", "Ghoro", "Mohua", "Puja", "Sharifa", "Sumit"};

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Paper.init(getApplicationContext());
        // The default font is configured before setContentView inflates the layout. When custom
        // font is on, the saved index (0 if never chosen) picks the asset path; otherwise the path
        // is empty.
        if(Paper.book().read("enable_custom_font",false))
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(Common.textCustomFontPaths[Paper.book().read("text_custom_font",0)])
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            );
        else  CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_settings);



        sleep_prevent=findViewById(R.id.sleep_prevent);
        enableGrid=findViewById(R.id.enable_gridView);
        fullscreen_mode=findViewById(R.id.fullscreen_mode);
        enable_custom_font=findViewById(R.id.enable_custom_font);
        auto_next_play_mode=findViewById(R.id.auto_next_play_mode);
        bangla_time_mode=findViewById(R.id.bangla_time_mode);
        spinnerCustomFont = findViewById(R.id.spinner_custom_font);
        TextPreview = findViewById(R.id.TextPreview);
        custom_font_view = findViewById(R.id.custom_font_view);


        // If extras exist but lack "PlayerActivity", the flag becomes false, so leaving goes to
        // HomeActivity.
        if (getIntent().getExtras() != null) {
            openedFromPlayer= getIntent().getBooleanExtra("PlayerActivity",false);
        }


         // The adapter must be on the spinner before updateAllSettings calls setSelection on it.
         TextCustomFontApply();

        updateAllSettings();
    }
    /**
     * Reads the toggle's new state and handles it by view id. Each case stores the new value under
     * its key and reports the change in a toast.
     */
    public void onSwitchClick(View view) {
        boolean on = ((Switch) view).isChecked();
        switch (view.getId()) {
            case R.id.sleep_prevent:
                if (on) {
                    sleep_prevent.setChecked(true);
                    Paper.book().write(Common.PREVENT_SLEEP, true);
                    Toast.makeText(getApplicationContext(), "Awake Mood Start", Toast.LENGTH_LONG).show();
                } else {
                    sleep_prevent.setChecked(false);
                    Paper.book().write(Common.PREVENT_SLEEP, false);
                    Toast.makeText(getApplicationContext(), "Sleep Mood Start", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.enable_gridView:
                if (on) {
                    enableGrid.setChecked(true);
                    Paper.book().write(Common.GRID_VIEW, true);
                    Toast.makeText(getApplicationContext(), "Grid view enable", Toast.LENGTH_LONG).show();
                } else {
                    enableGrid.setChecked(false);
                    Paper.book().write(Common.GRID_VIEW, false);
                    Toast.makeText(getApplicationContext(), "List view enable", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fullscreen_mode:
                if (on) {
                    fullscreen_mode.setChecked(true);
                    Paper.book().write("fullscreen_view_settings", true);
                    // The action bar is hidden right away, without waiting for the screen to be
                    // recreated.
                    getSupportActionBar().hide(); // hide the title bar
                    Toast.makeText(getApplicationContext(), "Fullscreen mode enable", Toast.LENGTH_LONG).show();
                } else {
                    fullscreen_mode.setChecked(false);
                    Paper.book().write("fullscreen_view_settings", false);
                    getSupportActionBar().show();
                    Toast.makeText(getApplicationContext(), "Fullscreen mode disable", Toast.LENGTH_LONG).show();
                }
                break;
            // The position of the default label among the cases does not affect matching; any
            // unlisted id ends up here and does nothing.
            default:
                break;

            case R.id.bangla_time_mode:
                if (on) {
                    bangla_time_mode.setChecked(true);
                    Paper.book().write("convert_number", true);
                    Toast.makeText(getApplicationContext(), "Bangla mode enable", Toast.LENGTH_LONG).show();
                } else {
                    bangla_time_mode.setChecked(false);
                    Paper.book().write("convert_number", false);
                    Toast.makeText(getApplicationContext(), "Bangla mode disable", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.auto_next_play_mode:
                if (on) {
                    auto_next_play_mode.setChecked(true);
                    Paper.book().write("auto_next_play_song", true);
                    Toast.makeText(getApplicationContext(), "Auto next play enable", Toast.LENGTH_LONG).show();
                } else {
                    auto_next_play_mode.setChecked(false);
                    Paper.book().write("auto_next_play_song", false);
                    Toast.makeText(getApplicationContext(), "Auto next play disable", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.enable_custom_font:
                if (on) {
                    enable_custom_font.setChecked(true);
                    Paper.book().write("enable_custom_font", true);
                  // The saved index is kept while custom font is off, so turning it back on
                  // restores the earlier font, both in the preview and in the spinner.
                  int CustomFontInt=  Paper.book().read("text_custom_font",0);
                    TextPreview.setTypeface(Typeface.
                            createFromAsset(getAssets(),

                                    Common.textCustomFontPaths[CustomFontInt]));
                    spinnerCustomFont.setSelection(CustomFontInt);

                    Toast.makeText(getApplicationContext(), "Custom font enable", Toast.LENGTH_LONG).show();
                    custom_font_view.setVisibility(View.VISIBLE);
                }
                else {
                    enable_custom_font.setChecked(false);
                    // Only the preview and the panel are reset; "text_custom_font" is left
                    // unchanged.
                    TextPreview.setTypeface(null,Typeface.NORMAL);
                    Paper.book().write("enable_custom_font", false);
                    Toast.makeText(getApplicationContext(), "Custom font disable", Toast.LENGTH_LONG).show();
                    custom_font_view.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * Missing keys read as the defaults given here, so on first launch the grid, auto-next and
     * Bangla number switches show on, and the others show off. Each branch sets the switch
     * explicitly, so the screen matches storage whatever the layout's initial state.
     */
    private void updateAllSettings() {
        if(Paper.book().read(Common.PREVENT_SLEEP,false))
            sleep_prevent.setChecked(true);
        else sleep_prevent.setChecked(false);
        if(Paper.book().read(Common.GRID_VIEW,true))
            enableGrid.setChecked(true);
        else  enableGrid.setChecked(false);
        // Fullscreen is applied again on every create, because the action bar starts visible.
        if(Paper.book().read("fullscreen_view_settings",false))
        {
            fullscreen_mode.setChecked(true);
            getSupportActionBar().hide(); // hide the title bar
        }

        else{
            fullscreen_mode.setChecked(false);
            getSupportActionBar().show();
        }
        if(Paper.book().read("auto_next_play_song",true))

            auto_next_play_mode.setChecked(true);
        else  auto_next_play_mode.setChecked(false);
        if(Paper.book().read("convert_number",true))

            bangla_time_mode.setChecked(true);
        else  bangla_time_mode.setChecked(false);

            // When custom font is on, the preview uses the saved font and the spinner moves to
            // that position; when it is off, the spinner is parked at 0 and the preview uses the
            // default typeface.
            if(Paper.book().read("enable_custom_font",false))
            {
                enable_custom_font.setChecked(true);
                custom_font_view.setVisibility(View.VISIBLE);

                int CustomFontInt=  Paper.book().read("text_custom_font",0);
                TextPreview.setTypeface(Typeface.
                        createFromAsset(getAssets(),
                                Common.textCustomFontPaths[CustomFontInt]));
                spinnerCustomFont.setSelection(CustomFontInt);

            }

        else  {
                enable_custom_font.setChecked(false);
                spinnerCustomFont.setSelection(0);
                custom_font_view.setVisibility(View.GONE);
                TextPreview.setTypeface(null, Typeface.NORMAL);
            }


    }
    /**
     * Fills the spinner with textCustomFontName and installs the listener that saves the chosen
     * font.
     */
    private void TextCustomFontApply() {
        //Creating the ArrayAdapter instance having the font list
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, textCustomFontName);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinnerCustomFont.setAdapter(fontAdapter);
        spinnerCustomFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // with custom font off, the spinner only stands at 0: keep the saved choice and the normal preview
                if (!enable_custom_font.isChecked()) {
                    return;
                }
                // Example: picking position 3 stores 3, and onCreate then uses the same index for
                // the app-wide default font next time.
                Paper.book().write("text_custom_font", position);
                TextPreview.setTypeface(Typeface.
                        createFromAsset(getAssets(),
                                Common.textCustomFontPaths[position]));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu that holds the exit item handled below.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            // If the screen was opened without extras, no activity is started and the screen only
            // closes.
            if (openedFromPlayer != null) {
                if (openedFromPlayer)
                    startActivity(new Intent(SettingsActivity.this, PlayerActivity.class));
                else
                    startActivity(new Intent(SettingsActivity.this, HomeActivity.class));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {


        // Same return rule as the exit item: start the player or the home screen when the flag is
        // set, then close this screen.
        if (openedFromPlayer != null) {
            if (openedFromPlayer)
                startActivity(new Intent(SettingsActivity.this, PlayerActivity.class));
            else
                startActivity(new Intent(SettingsActivity.this, HomeActivity.class));
        }
        finish();
        super.onBackPressed();
    }


}
