/*
 * Displays the settings layout with an Up arrow in the action bar, and closes itself when that
 * arrow is selected; other menu items go to the default handling.
 */
package com.zennoza.magic.avatar.maker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the support text; Up closes it.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Starts the settings screen from the given context with a plain explicit intent that carries
     * no extras.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow arrives as android.R.id.home, and finishing pops this screen off the back
        // stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
