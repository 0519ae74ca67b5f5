package com.norvelio.nordevio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvelio.nordevio.DiaryActivity;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.AppPreferences;

/**
 * The launcher screen: it stores the quit time on the first start and opens the app's screens.
 */
public class ActivityMain extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppPreferences preferences = new AppPreferences(this);
        if (preferences.getStartDate() == 0L) {
            preferences.setStartDate(System.currentTimeMillis());
        }

        findViewById(R.id.btn_diary).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_diary) {
            startActivity(new Intent(this, DiaryActivity.class));
        }
    }
}
