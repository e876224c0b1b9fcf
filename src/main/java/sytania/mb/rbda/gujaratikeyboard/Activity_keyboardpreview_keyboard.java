/*
 * Lists the theme files under assets/themes into a grid whose clicks mark one theme as selected.
 * It also starts the NotificationUtils service, unless the launching intent carries
 * NotificationFlg set to true.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Launcher activity: a field to try the keyboard and a grid of the themes in assets/themes.
 */
public class Activity_keyboardpreview_keyboard extends Activity {
    ArrayList<app_keypad_thememodel> themes = new ArrayList<app_keypad_thememodel>();
    FragmentThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboardpreview);
        try {
            for (String file : getAssets().list("themes")) {
                app_keypad_thememodel m = new app_keypad_thememodel();
                // Each asset name must contain a dot, since lastIndexOf gives -1 without one and
                // substring(0, -1) throws. For example, "a.png" gives the name "a".
                m.name = file.substring(0, file.lastIndexOf('.'));
                // The screenshot address points at the same asset file, so the theme's image is
                // the file itself.
                m.screenshot = "file:///android_asset/themes/" + file;
                themes.add(m);
            }
        } catch (IOException e) {
            // If the listing fails, the grid is still built with whatever themes were added,
            // possibly none.
            Log.e("themes", e.toString());
        }
        adapter = new FragmentThemeAdapter(this, themes);
        GridView grid = findViewById(R.id.gridThemes);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is passed on as the theme's name, not as its grid position.
                adapter.setSelectedItem(themes.get(position).name);
            }
        });
        // The notice's own intent sets this flag to true, so opening the app from the notice does
        // not start the service a second time.
        if (!getIntent().getBooleanExtra("NotificationFlg", false))
            startService(new Intent(this, NotificationUtils.class));
    }
}
