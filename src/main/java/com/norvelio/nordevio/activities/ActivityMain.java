/*
 * Home screen that records the first launch time, puts the PIN screen in front when a PIN is
 * stored, starts the trophy check service on each start and routes button taps to the other
 * screens. checkingPin links onCreate and onActivityResult. It is set when the PIN check is
 * launched, survives recreation through the saved state, and is cleared when the PIN result
 * arrives. A result other than OK closes this screen.
 */
package com.norvelio.nordevio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvelio.nordevio.DiaryActivity;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.backup.BackupDriveActivity;
import com.norvelio.nordevio.helpers.AppPreferences;
import com.norvelio.nordevio.notifications.NotificationScheduler;
import com.norvelio.nordevio.prefs.PinCodeStorage;
import com.norvelio.nordevio.services.TrophyCheckService;

/**
 * The launcher screen: it stores the quit time on the first start, asks for the PIN when one is
 * saved, and opens the app's screens.
 */
public class ActivityMain extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which checkingPin survives rotation or process recreation.
     */
    private static final String STATE_CHECKING_PIN = "checking_pin";

    /**
     * True while the PIN check launched from onCreate still awaits its result.
     */
    private boolean checkingPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppPreferences preferences = new AppPreferences(this);
        // A value of 0 means no quit time is stored yet, so this branch runs only on the first
        // start, and the progress notification is scheduled once from that time.
        if (preferences.getStartDate() == 0L) {
            preferences.setStartDate(System.currentTimeMillis());
            if (preferences.isProgressNotificationEnabled()) {
                // apply updates the in-memory preferences at once, so getStartDate returns the
                // time just stored.
                NotificationScheduler.schedule(this, preferences.getStartDate());
            }
        }

        findViewById(R.id.btn_diary).setOnClickListener(this);
        findViewById(R.id.btn_quit_hints).setOnClickListener(this);
        findViewById(R.id.btn_set_pin).setOnClickListener(this);
        findViewById(R.id.btn_timer_reset).setOnClickListener(this);
        findViewById(R.id.btn_backup).setOnClickListener(this);

        // A recreated activity restores the flag instead of launching the PIN screen again, so the
        // check is not opened twice; an empty stored PIN means no check at all.
        if (savedInstanceState != null) {
            checkingPin = savedInstanceState.getBoolean(STATE_CHECKING_PIN);
        } else if (!new PinCodeStorage(this).getPinCode().isEmpty()) {
            checkingPin = true;
            ActivityPinCode.PinCodeLauncher.launch(this, ActivityPinCode.PinCodeLauncher.INTENT_PIN_CHECK);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the service is started each time this screen becomes visible.
        startService(new Intent(this, TrophyCheckService.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CHECKING_PIN, checkingPin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the PIN request counts, and only while a check is pending; while
        // checkingPin is false, as after the set-PIN button, the result leaves the screen open.
        if (requestCode == ActivityPinCode.PinCodeLauncher.REQUEST_PIN && checkingPin) {
            checkingPin = false;
            // Any result other than RESULT_OK, such as a cancel, finishes the home screen instead
            // of showing it.
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_diary) {
            startActivity(new Intent(this, DiaryActivity.class));
        } else if (v.getId() == R.id.btn_quit_hints) {
            ActivityQuitHints.QuitHintsLauncher.launch(this);
        } else if (v.getId() == R.id.btn_set_pin) {
            ActivityPinCode.PinCodeLauncher.launch(this, ActivityPinCode.PinCodeLauncher.INTENT_PIN_SET);
        } else if (v.getId() == R.id.btn_timer_reset) {
            ActivityTimerReset.Launcher.start(this);
        } else if (v.getId() == R.id.btn_backup) {
            startActivity(new Intent(this, BackupDriveActivity.class));
        }
    }
}
