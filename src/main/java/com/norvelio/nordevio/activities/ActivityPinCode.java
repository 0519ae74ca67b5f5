/*
 * PIN entry screen with a ten-digit keypad, a delete key, four indicators and a save button, run
 * in one of two modes chosen by the reason extra that PinCodeLauncher sets. In checking mode the
 * fourth digit triggers a case-insensitive comparison with the PIN from PinCodeStorage. In setting
 * mode it reveals the save button, whose click stores the entered digits. Each click goes through
 * onClick, which edits enteredPin through appendDigit or delete, handles save, then refreshes the
 * indicators. The screen returns RESULT_OK only on a match or a save.
 */
package com.norvelio.nordevio.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.prefs.PinCodeStorage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityPinCode extends BaseActivity implements View.OnClickListener {

    private ImageView pinIndicator1;
    private ImageView pinIndicator2;
    private ImageView pinIndicator3;
    private ImageView pinIndicator4;
    private ImageView wrongPinIcon;
    private FloatingActionButton saveFab;

    /**
     * Holds at most four digits; appendDigit refuses more and the delete key removes from the end.
     */
    private StringBuilder enteredPin = new StringBuilder("");

    private void appendDigit(String digit) {
        // <= 3 caps the PIN at four characters. At length 4, further digit presses append nothing,
        // but the check below still reruns with the same four digits.
        if (enteredPin.length() <= 3) {
            enteredPin.append(digit);
            if (saveFab.isShown()) {
                saveFab.hide();
            }
        }
        if (enteredPin.length() == 4) {
            // The reason extra decides the mode. A missing extra reads as 0, which matches neither
            // code and throws.
            if (getIntent().getIntExtra(PinCodeLauncher.INTENT_KEY_REASON, 0) == PinCodeLauncher.INTENT_PIN_CHECK) {
                PinCodeStorage pinCodeStorage = new PinCodeStorage(this);
                String pinCode = pinCodeStorage.getPinCode();
                // With stored PIN "1234", pressing 1, 2, 3, 4 makes the fourth call match, so
                // RESULT_OK is set and the screen closes. Entering "1235" shows the wrong-PIN icon
                // instead, and it stays until a digit is deleted.
                if (pinCode.equalsIgnoreCase(enteredPin.toString())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    wrongPinIcon.setVisibility(View.VISIBLE);
                }
            } else if (getIntent().getIntExtra(PinCodeLauncher.INTENT_KEY_REASON, 0) == PinCodeLauncher.INTENT_PIN_SET) {
                // Setting mode only reveals the save button; the PIN is not stored until that
                // button is clicked.
                saveFab.show();
            } else {
                throw new IllegalStateException("Unknown action");
            }
        }
    }

    private void initViews() {
        // Indicators
        pinIndicator1 = findViewById(R.id.pinIndicator_1);
        pinIndicator2 = findViewById(R.id.pinIndicator_2);
        pinIndicator3 = findViewById(R.id.pinIndicator_3);
        pinIndicator4 = findViewById(R.id.pinIndicator_4);
        wrongPinIcon = findViewById(R.id.wrongPinCodeIcon_iv);

        // Buttons
        findViewById(R.id.num_1_btn).setOnClickListener(this);
        findViewById(R.id.num_2_btn).setOnClickListener(this);
        findViewById(R.id.num_3_btn).setOnClickListener(this);
        findViewById(R.id.num_4_btn).setOnClickListener(this);
        findViewById(R.id.num_5_btn).setOnClickListener(this);
        findViewById(R.id.num_6_btn).setOnClickListener(this);
        findViewById(R.id.num_7_btn).setOnClickListener(this);
        findViewById(R.id.num_8_btn).setOnClickListener(this);
        findViewById(R.id.num_9_btn).setOnClickListener(this);
        findViewById(R.id.num_0_btn).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);

        // FAB
        saveFab = findViewById(R.id.savePincode_fab);
        // Hidden at start, since there are no digits yet; appendDigit shows it only once four
        // digits are in.
        saveFab.hide();
        saveFab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.num_0_btn:
                appendDigit("0");
                break;
            case R.id.num_1_btn:
                appendDigit("1");
                break;
            case R.id.num_2_btn:
                appendDigit("2");
                break;
            case R.id.num_3_btn:
                appendDigit("3");
                break;
            case R.id.num_4_btn:
                appendDigit("4");
                break;
            case R.id.num_5_btn:
                appendDigit("5");
                break;
            case R.id.num_6_btn:
                appendDigit("6");
                break;
            case R.id.num_7_btn:
                appendDigit("7");
                break;
            case R.id.num_8_btn:
                appendDigit("8");
                break;
            case R.id.num_9_btn:
                appendDigit("9");
                break;
            case R.id.delete_btn:
                // Delete on empty input does nothing. Otherwise it also hides the save button and
                // the wrong-PIN icon, since the input is now incomplete.
                if (enteredPin.length() > 0) {
                    enteredPin.deleteCharAt(enteredPin.length() - 1);
                    saveFab.hide();
                    wrongPinIcon.setVisibility(View.GONE);
                }
                break;
        }
        // Checked outside the switch because the save button's id is not among the cases. The
        // button appears only after four digits, so a saved PIN has four digits.
        if (view.getId() == saveFab.getId()) {
            if (getIntent().getIntExtra(PinCodeLauncher.INTENT_KEY_REASON, 0) == PinCodeLauncher.INTENT_PIN_SET) {
                PinCodeStorage pinCodeStorage = new PinCodeStorage(this);
                pinCodeStorage.savePinCode(enteredPin.toString());
                setResult(RESULT_OK);
                finish();
            } else {
                throw new IllegalStateException("Other action than INTENT_PIN_SET is not allowed here");
            }
        }
        // Runs after every click, including ignored digit presses, so the four indicators always
        // match the length of enteredPin.
        updatePinIndicators();
    }

    private void updatePinIndicators() {
        pinIndicator1.setActivated(enteredPin.length() >= 1);
        pinIndicator2.setActivated(enteredPin.length() >= 2);
        pinIndicator3.setActivated(enteredPin.length() >= 3);
        pinIndicator4.setActivated(enteredPin.length() >= 4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        // Default result, so leaving with back before success reports RESULT_CANCELED; only a
        // correct PIN or a save switches it to RESULT_OK.
        setResult(RESULT_CANCELED);
        initViews();
    }

    /**
     * The result arrives in the caller's onActivityResult with request code REQUEST_PIN. The
     * context passed to launch must be an AppCompatActivity, because it is cast to start the
     * screen for a result.
     */
    public static class PinCodeLauncher {
        public static final String INTENT_KEY_REASON = "pinReason";
        public static final int INTENT_PIN_CHECK = 52;
        public static final int INTENT_PIN_SET = 51;
        public static final int REQUEST_PIN = 111;

        public static void launch(Context context, int reason) {
            Intent intent = new Intent(context, ActivityPinCode.class);
            intent.putExtra(INTENT_KEY_REASON, reason);
            ((AppCompatActivity) context).startActivityForResult(intent, REQUEST_PIN);
        }
    }
}
