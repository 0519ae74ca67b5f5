/*
 * Edits a single diary entry: its date, a health level from 1 to 5, a cravings count and a
 * comment. The launchIntention extra on the launching intent sets the mode. With 601 the screen
 * fills in defaults for a new entry, and with 602 it loads an existing one by itemIdExtra. The
 * same value later picks insert or update when the save item is tapped. healthLevel and timestamp
 * are kept in fields while cravings and comment live in the views, and buildEntry gathers both
 * into a DiaryEntry. DiaryItemLauncher builds the intents and starts this activity for a result.
 */
package com.norvelio.nordevio;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelio.nordevio.activities.BaseActivity;
import com.norvelio.nordevio.helpers.AppPreferences;
import com.norvelio.nordevio.helpers.CravingsCounter;
import com.norvelio.nordevio.helpers.DateFormatter;
import com.norvelio.nordevio.model.DiaryEntry;
import com.norvelio.nordevio.model.DiaryEntry.DiaryEntryStore;
import com.norvelio.nordevio.utils.AdManager;
import com.norvelio.nordevio.utils.AppInstallChecker;
import com.norvelio.nordevio.utils.DrawableUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class DiaryItemActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    static {
        // Set once in the class initializer, before any instance inflates its layout, so AppCompat
        // can load vector drawable resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private AdManager adManager;
    private AppPreferences settings;
    private ImageView healthButton1;
    private ImageView healthButton2;
    private ImageView healthButton3;
    private ImageView healthButton4;
    private ImageView healthButton5;
    private EditText commentField;
    private TextView cravingsText;
    private TextView timestampText;

    /**
     * 1 to 5, matching the five health buttons; new entries start at 3.
     */
    private int healthLevel;
    /**
     * Entry date in epoch milliseconds, shown formatted in timestampText.
     */
    private long timestamp;
    /*
    ID of item saved in DB. Set only in EDIT mode.
     */
    private long itemId = 0;

    /**
     * Needs bindViews to have run first, since it writes into the bound views; healthLevel and
     * timestamp are taken from the stored entry, not from the UI.
     */
    private void loadEntry(long id) {
        DiaryEntry diaryEntry = DiaryEntryStore.load(getApplicationContext(), id);

        timestamp = diaryEntry.getTimestamp();
        healthLevel = diaryEntry.getHealthLevel();
        cravingsText.setText(String.valueOf(diaryEntry.getCravings()));

        commentField.setText(diaryEntry.getComment());
        timestampText.setText(DateFormatter.formatDate(this, diaryEntry.getTimestamp()));

        // Only one button is lit. Levels 1 to 4 map to their own buttons, and any other value,
        // such as 0 or 6, lights button 5.
        if (diaryEntry.getHealthLevel() == 1) healthButton1.setActivated(true);
        else if (diaryEntry.getHealthLevel() == 2) healthButton2.setActivated(true);
        else if (diaryEntry.getHealthLevel() == 3) healthButton3.setActivated(true);
        else if (diaryEntry.getHealthLevel() == 4) healthButton4.setActivated(true);
        else healthButton5.setActivated(true);
    }

    private void adjustCravings(TextView cravingsText, boolean isUp) {
        // The count is read back from the view text, so the view is the only place it is kept
        // between taps.
        double cravings = CravingsCounter.getCravings(cravingsText);

        if (isUp) {
            cravings += 1;
        } else {
            cravings -= 1;
        }

        //non-negative value for craving counter
        if (cravings < 0) {
            cravings = 0;
        }

        // Written as a whole number so that buildEntry can parse it with Integer.valueOf.
        cravingsText.setText(String.valueOf((int) cravings));
    }

    private void bindViews() {
        healthButton1 = findViewById(R.id.btn_health_1);
        healthButton2 = findViewById(R.id.btn_health_2);
        healthButton3 = findViewById(R.id.btn_health_3);
        healthButton4 = findViewById(R.id.btn_health_4);
        healthButton5 = findViewById(R.id.btn_health_5);
        commentField = findViewById(R.id.et_comment);
        cravingsText = findViewById(R.id.tv_cravings);
        timestampText = findViewById(R.id.tv_timestamp);

        Drawable clockIconDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_date_edit);
        timestampText.setCompoundDrawablesWithIntrinsicBounds(clockIconDrawable, null, null, null);
        // Tapping the date text reaches onClick, which opens the date picker.
        timestampText.setOnClickListener(this);
    }

    private void setupNewEntry() {
        // Defaults for a new entry: health 3 (the middle button), the current time and cravings 5.
        healthLevel = 3;
        timestamp = System.currentTimeMillis();
        cravingsText.setText(String.valueOf(5));

        healthButton3.setActivated(true);
        timestampText.setText(DateFormatter.formatDate(this, timestamp));
    }

    private void saveEntry() {
        // Mode 602 updates the row with itemId and 601 inserts a new one; any other value saves
        // nothing but still reports RESULT_OK.
        if (getIntent().getIntExtra("launchIntention", 0) == 602) {

            DiaryEntryStore.update(getApplicationContext(), buildEntry());
        }

        if (getIntent().getIntExtra("launchIntention", 0) == 601) {
            DiaryEntryStore.insert(getApplicationContext(), buildEntry());
        }

        // RESULT_OK overrides the RESULT_CANCELED set in onCreate, so the caller can tell a save
        // from a plain close.
        setResult(RESULT_OK);
        finish();
        // The interstitial is requested after finish(), using the ad that onCreate loads for
        // non-premium users.
        if (!isPremium()) {
            adManager.showInterstitial(true);
        }
    }

    private DiaryEntry buildEntry() {
        DiaryEntry diaryEntry = new DiaryEntry();

        // itemId is still 0 in create mode, and insert receives it as well.
        diaryEntry.setId(itemId);
        diaryEntry.setTimestamp(timestamp);
        diaryEntry.setComment(commentField.getText().toString());
        // Throws NumberFormatException if the text is not an integer; only this class writes the
        // text, always as a whole number.
        diaryEntry.setCravings(Integer.valueOf(cravingsText.getText().toString()));
        diaryEntry.setHealthLevel(healthLevel);

        return diaryEntry;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // set changes only the year, month and day, so the hour, minute and second stay those of
        // the moment the date was picked. monthOfYear is zero-based, as Calendar.MONTH expects.
        calendar.set(year, monthOfYear, dayOfMonth);
        timestamp = calendar.getTimeInMillis();

        timestampText.setText(DateFormatter.formatDate(this, timestamp));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_timestamp) {
            Calendar calendar;

            // In edit mode the picker opens on the entry's date. Otherwise it opens on today, even
            // if a date was already picked in create mode.
            if (getIntent().getIntExtra("launchIntention", 0) == 602) {
                Date date = new Date(timestamp);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } else {
                calendar = Calendar.getInstance();
            }

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                                                                             calendar.get(Calendar.YEAR),
                                                                             calendar.get(Calendar.MONTH),
                                                                             calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(getSupportFragmentManager(), "TAG_datePricker");
        }
    }

    public void onClickEditCravingsButton(View v) {

        // Any view other than the plus button counts as a decrement.
        boolean isUp = v.getId() == R.id.btn_cravings_plus;
        adjustCravings(cravingsText, isUp);
    }

    public void onClickHealthLevel(View view) {

        // All five are cleared first, so after a known button is tapped exactly one stays lit.
        healthButton1.setActivated(false);
        healthButton2.setActivated(false);
        healthButton3.setActivated(false);
        healthButton4.setActivated(false);
        healthButton5.setActivated(false);

        switch (view.getId()) {
            case R.id.btn_health_1:
                healthButton1.setActivated(true);
                healthLevel = 1;
                break;
            case R.id.btn_health_2:
                healthButton2.setActivated(true);
                healthLevel = 2;
                break;
            case R.id.btn_health_3:
                healthButton3.setActivated(true);
                healthLevel = 3;
                break;
            case R.id.btn_health_4:
                healthButton4.setActivated(true);
                healthLevel = 4;
                break;
            case R.id.btn_health_5:
                healthButton5.setActivated(true);
                healthLevel = 5;
                break;
            default:
                // An unknown view leaves every button cleared and resets the level to 3.
                healthLevel = 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_item);

        settings = new AppPreferences(this);

        //Default result for onActivityResult when used with other Activity
        setResult(RESULT_CANCELED);

        //sets fields declared as class members to corresponding components
        bindViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Drawable closeIcon = AppCompatResources.getDrawable(this, R.drawable.ic_action_navigation_close);
        closeIcon = DrawableUtils.tintDrawable(closeIcon, getResources().getColor(R.color.icons_active_color_Light));
        toolbar.setNavigationIcon(closeIcon);

        //sets click listener to tool bar close 'x'
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both modes depend on this extra, so launching without it fails at once;
        // DiaryItemLauncher always sets it.
        if (!getIntent().hasExtra("launchIntention")) {
            throw new IllegalArgumentException("Who the fuck launched this activity without KEY_INTENTION");
        }

        if (getIntent().getIntExtra("launchIntention", 0) == 602) {
            // A missing itemIdExtra gives 0, which is then loaded like any other id.
            itemId = getIntent().getLongExtra("itemIdExtra", 0L);
            // Runs after bindViews, so the views exist to receive the loaded entry.
            loadEntry(itemId);
            getSupportActionBar().setTitle(getString(R.string.title_activity_diary_entry_edit)); //show correct title
        }

        if (getIntent().getIntExtra("launchIntention", 0) == 601) {
            getSupportActionBar().setTitle(getString(R.string.title_activity_diary_entry_create));
            setupNewEntry(); //insert default values to UI
        }

        // The second call replaces the first, so it carries both the hidden state and ADJUST_PAN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Created for every user so saveEntry can use it. loadAd runs only for non-premium users,
        // the same check saveEntry makes before showing the interstitial.
        adManager = new AdManager(this);
        if (!isPremium()) {
            adManager.loadAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diary_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item is the only one handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.action_item_save) {
            saveEntry();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner appears only when ads are allowed and the user is not premium; otherwise the
        // container is hidden.
        if (AppInstallChecker.shouldShowAds(this)) {
            if (!isPremium()) {
                final FrameLayout adsContainer = findViewById(R.id.adsContainer);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Clearing first keeps each resume from adding another banner next to the
                        // old one.
                        adsContainer.removeAllViews();
                        int adSize;
                        //Check if we are on tablet and set adSize
                        if (AppInstallChecker.isTablet(DiaryItemActivity.this) && AppInstallChecker.isLandscape(DiaryItemActivity.this)) {
                            // Tablets in landscape pass 600 as the size; otherwise MATCH_PARENT is
                            // used.
                            adSize = 600;
                        } else {
                            adSize = FrameLayout.LayoutParams.MATCH_PARENT;
                        }
                        adsContainer.addView(AdManager.createBanner(DiaryItemActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adSize, 80));
                    }
                }, 0);
            } else {
                findViewById(R.id.adsContainer).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.adsContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Has no fields; builds the intents this activity requires and starts it for a result from the
     * calling activity.
     */
    public static class DiaryItemLauncher {

        /*
        Launches the activity to create a new diary entry
         */
        public void launchCreate(AppCompatActivity activity) {
            int launchIntention = 601;
            Intent openDiaryIntent = new Intent(activity, DiaryItemActivity.class);

            openDiaryIntent.putExtra("launchIntention", launchIntention);
            // The intention doubles as the request code, so the caller's onActivityResult sees 601
            // for a create.
            activity.startActivityForResult(openDiaryIntent, launchIntention);
        }

        /*
        Launches the activity to edit an existing diary entry
         */
        public void launchEdit(AppCompatActivity activity, long id) {
            int launchIntention = 602;

            Intent openDiaryIntent = new Intent(activity, DiaryItemActivity.class);
            openDiaryIntent.putExtra("launchIntention", launchIntention);

            // The id travels as a long under itemIdExtra and is read back with getLongExtra in
            // onCreate.
            openDiaryIntent.putExtra("itemIdExtra", id);

            // Request code 602 marks an edit in the caller's result.
            activity.startActivityForResult(openDiaryIntent, launchIntention);

        }
    }
}
