package com.norvelio.nordevio.activities;

import android.os.Bundle;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.AppPreferences;

/**
 * The launcher screen: it stores the quit time on the first start and opens the app's screens.
 */
public class ActivityMain extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppPreferences preferences = new AppPreferences(this);
        if (preferences.getStartDate() == 0L) {
            preferences.setStartDate(System.currentTimeMillis());
        }
    }
}
