package com.norvelio.nordevio.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.norvelio.nordevio.helpers.PremiumHelper;

/**
 * The app's screens; they ask it whether the user has bought premium.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isPremium() {
        return PremiumHelper.PremiumState.get(this) == 2;
    }
}
