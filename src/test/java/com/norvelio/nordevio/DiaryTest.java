/*
 * Robolectric tests drive the diary screens: the list reached from the main screen, the entry
 * editor, the stats chart with its period filter, and the banner. Entries go straight into the
 * store through addEntry, with timestamps set relative to now. The screens load them
 * asynchronously, so the tests poll with waitFor, which pumps the main looper, before they assert.
 * Each test builds the activities it needs and checks started intents, toasts, view state or the
 * stored rows.
 */
package com.norvelio.nordevio;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.charts.DiaryChartRenderer;
import com.norvelio.nordevio.helpers.PremiumHelper;
import com.norvelio.nordevio.model.DiaryEntry;
import com.norvelio.nordevio.model.DiaryEntry.DiaryEntryStore;
import com.norvelio.nordevio.premium.PremiumActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * The Robolectric application is the context for the store, the resources and the premium
     * state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls the condition up to 200 times, idling the main looper and sleeping 10 ms between
     * checks, so async loads get about two seconds of sleep plus the queued work. The final assert
     * fails the test if the condition is still false.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, because waitFor declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Inserts an entry dated ageMillis before now and returns the id the store gives it. Tests
     * compare that id with the one carried by an opened item.
     */
    private long addEntry(long ageMillis, int health, int cravings, String comment) {
        DiaryEntry entry = new DiaryEntry();
        entry.setTimestamp(System.currentTimeMillis() - ageMillis);
        entry.setHealthLevel(health);
        entry.setCravings(cravings);
        entry.setComment(comment);
        return DiaryEntryStore.insert(context, entry);
    }

    /**
     * findViewHolderForAdapterPosition only finds holders that have been laid out, so the list is
     * measured and laid out in a 1000 by 2000 area first. A position with no bound holder gives
     * null and throws here.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs the activity through create, start and resume, so the intent's extras are read
     * before the test touches any views.
     */
    private DiaryItemActivity openItem(Intent intent) {
        return Robolectric.buildActivity(DiaryItemActivity.class, intent).setup().get();
    }

    @Test
    public void diaryListShowsNewestFirstOpensDeletesAndCreates() {
        // The older entry is inserted first, so the order checked below comes from the timestamps,
        // not from the insertion order.
        addEntry(TimeUnit.DAYS.toMillis(2), 2, 7, "older");
        long newer = addEntry(TimeUnit.HOURS.toMillis(1), 4, 1, "newer");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.btn_diary).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DiaryActivity.class.getName(), opened.getComponent().getClassName());

        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, opened).setup().get();
        RecyclerView list = diary.findViewById(R.id.recyclerDiary);
        // Two rows mean the load has finished. Newest first puts the one-hour-old entry at
        // position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("newer", text(list, 0, R.id.tv_entry_comment));
        assertEquals("older", text(list, 1, R.id.tv_entry_comment));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(diary).getNextStartedActivity();
        // Opening a row is expected to launch the editor with intention 602 and that row's id. The
        // create button below uses 601.
        assertEquals(602, edit.getIntExtra("launchIntention", 0));
        assertEquals(newer, edit.getLongExtra("itemIdExtra", 0));

        // Deleting position 0 removes the newer entry, so older is the only row left once the
        // reload lands.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_entry_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("older", text(list, 0, R.id.tv_entry_comment));

        diary.findViewById(R.id.fabDiary).performClick();
        assertEquals(601, shadowOf(diary).getNextStartedActivity().getIntExtra("launchIntention", 0));
    }

    @Test
    public void statsMenuOpensChartOnlyForPremium() {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        // With no premium state saved, the menu item shows the premium-only toast and opens
        // PremiumActivity instead of the chart.
        shadowOf(diary).clickMenuItem(R.id.action_diary_stats);
        assertEquals(context.getString(R.string.premium_premiumOnly_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(PremiumActivity.class.getName(), shadowOf(diary).getNextStartedActivity().getComponent().getClassName());

        // After state 2 is saved, the same activity instance is expected to open
        // DiaryChartActivity. This means the check happens at click time, not when the screen was
        // built.
        PremiumHelper.PremiumState.save(context, 2);
        shadowOf(diary).clickMenuItem(R.id.action_diary_stats);
        assertEquals(DiaryChartActivity.class.getName(), shadowOf(diary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryIsCreatedWithDefaultsThenEdited() {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        // launchCreate only starts an intent. The test takes that intent from the shadow and
        // builds the editor from it.
        new DiaryItemActivity.DiaryItemLauncher().launchCreate(diary);
        DiaryItemActivity item = openItem(shadowOf(diary).getNextStartedActivity());
        TextView cravings = item.findViewById(R.id.tv_cravings);
        // A new entry starts with cravings at 5 and health level 3 selected.
        assertEquals("5", cravings.getText().toString());
        assertTrue(item.findViewById(R.id.btn_health_3).isActivated());

        // One plus click takes cravings from 5 to 6, and health 5 replaces the default 3. Both
        // values are asserted in the stored row.
        item.findViewById(R.id.btn_cravings_plus).performClick();
        item.findViewById(R.id.btn_health_5).performClick();
        ((EditText) item.findViewById(R.id.et_comment)).setText("first day");
        item.findViewById(R.id.tv_timestamp).performClick();
        // The date picker is shown as a fragment, so the looper must run before the picker can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) item.getSupportFragmentManager().findFragmentByTag("TAG_datePricker");
        assertNotNull(picker);
        // Calls the listener directly, as if a date had been picked. Only the year and the day of
        // the month are checked below.
        item.onDateSet(picker, 2024, 0, 15);
        shadowOf(item).clickMenuItem(R.id.action_item_save);
        // Saving finishes the editor. The row is then read back through the content provider, not
        // through the activity.
        assertTrue(item.isFinishing());

        List<DiaryEntry> saved = DiaryEntryStore.fromCursor(context.getContentResolver().query(
                com.norvelio.nordevio.content.DiaryContract.Entries.CONTENT_URI, null, null, null, null));
        assertEquals(1, saved.size());
        DiaryEntry entry = saved.get(0);
        assertEquals(6, entry.getCravings());
        assertEquals(5, entry.getHealthLevel());
        assertEquals("first day", entry.getComment());
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTimeInMillis(entry.getTimestamp());
        assertEquals(2024, date.get(java.util.Calendar.YEAR));
        assertEquals(15, date.get(java.util.Calendar.DAY_OF_MONTH));

        // Reopening in edit mode must load the saved values back into the views. One minus click
        // then takes cravings from 6 to 5, which the store shows after saving.
        new DiaryItemActivity.DiaryItemLauncher().launchEdit(diary, entry.getId());
        item = openItem(shadowOf(diary).getNextStartedActivity());
        assertEquals("6", ((TextView) item.findViewById(R.id.tv_cravings)).getText().toString());
        assertTrue(item.findViewById(R.id.btn_health_5).isActivated());
        assertEquals("first day", ((EditText) item.findViewById(R.id.et_comment)).getText().toString());
        item.findViewById(R.id.btn_cravings_minus).performClick();
        shadowOf(item).clickMenuItem(R.id.action_item_save);
        assertEquals(5, DiaryEntryStore.load(context, entry.getId()).getCravings());
    }

    @Test
    public void cravingsStopAtZeroAndOneHealthLevelIsSelected() {
        // Builds the create intent by hand with intention 601, instead of going through the
        // launcher.
        Intent create = new Intent(context, DiaryItemActivity.class).putExtra("launchIntention", 601);
        DiaryItemActivity item = openItem(create);
        TextView cravings = item.findViewById(R.id.tv_cravings);
        // Forces the counter to 0 so the minus click tests the lower bound: the value stays at 0
        // rather than going negative.
        cravings.setText("0");
        item.findViewById(R.id.btn_cravings_minus).performClick();
        assertEquals("0", cravings.getText().toString());

        // Clicking 2 and then 4 must leave only 4 activated, so the health buttons act as a single
        // choice.
        item.findViewById(R.id.btn_health_2).performClick();
        item.findViewById(R.id.btn_health_4).performClick();
        int[] ids = {R.id.btn_health_1, R.id.btn_health_2, R.id.btn_health_3, R.id.btn_health_4, R.id.btn_health_5};
        for (int id : ids) {
            assertEquals(id == R.id.btn_health_4, item.findViewById(id).isActivated());
        }
    }

    @Test
    public void chartRangeFollowsThePeriodButton() {
        // Ages of 8, 10, 20 and 100 days give each period a different count. The 7-day period
        // catches none, 2 weeks catches the 8- and 10-day entries, one month adds the 20-day one,
        // and both 6 months and all include the 100-day entry.
        addEntry(TimeUnit.DAYS.toMillis(8), 3, 4, "8 days");
        addEntry(TimeUnit.DAYS.toMillis(10), 2, 8, "10 days");
        addEntry(TimeUnit.DAYS.toMillis(20), 2, 9, "20 days");
        addEntry(TimeUnit.DAYS.toMillis(100), 1, 12, "100 days");
        DiaryChartActivity chart = Robolectric.buildActivity(DiaryChartActivity.class).setup().get();
        FrameLayout container = chart.findViewById(R.id.chartContainer);
        int[][] expected = {{R.id.button_all, 4}, {R.id.button_7d, 0}, {R.id.button_2w, 2}, {R.id.button_1m, 3}, {R.id.button_6m, 4}};
        for (int[] period : expected) {
            chart.findViewById(period[0]).performClick();
            // The chart is rebuilt after each click, so the wait needs both a single child in the
            // container and the expected entry count.
            waitFor(() -> container.getChildCount() == 1
                    && ((DiaryChartRenderer.ChartView) container.getChildAt(0)).getEntries().size() == period[1]);
            assertTrue(chart.findViewById(period[0]).isSelected());
            // Checks that one other button is off: the all button when 7 days is clicked,
            // otherwise the 7-day button. This shows the selection moves with the click.
            assertFalse(chart.findViewById(period[0] == R.id.button_7d ? R.id.button_all : R.id.button_7d).isSelected());
        }
    }

    @Test
    public void bannerShowsOnlyForUsersWithoutPremium() {
        ActivityController<DiaryActivity> controller = Robolectric.buildActivity(DiaryActivity.class).setup();
        // Lets posted main-thread work run, so the banner has been added before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout ads = controller.get().findViewById(R.id.adsContainer);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // With state 2 saved, a freshly built screen hides the ads container instead.
        PremiumHelper.PremiumState.save(context, 2);
        controller = Robolectric.buildActivity(DiaryActivity.class).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.adsContainer).getVisibility());
    }
}
