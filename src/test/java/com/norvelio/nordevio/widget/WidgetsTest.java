/*
 * Tests the home-screen widgets through Robolectric's shadow `AppWidgetManager`, which inflates
 * each widget's views so their text can be read back. `quitDaysAgo` sets the start date. The big
 * widget is filled on creation and refreshed on `ACTION_USER_PRESENT` or by `WidgetUpdateService`,
 * and its views open the main, diary-entry and reasons screens. The small widget is filled by
 * `WidgetUpdateServiceFree`, which the user-present broadcast starts.
 */
package com.norvelio.nordevio.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelio.nordevio.DiaryItemActivity;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.activities.ActivityReasons;
import com.norvelio.nordevio.helpers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    private void quitDaysAgo(int days) {
        // The extra second keeps the elapsed time just over the whole days, so the time ticking
        // during the test cannot pull the display below "10d 0h 0m".
        new AppPreferences(context).setStartDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - 1000);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private Intent click(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        // Widget clicks start activities from the application, so the next started activity is
        // read from its shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bigWidgetShowsTheFiguresAndRefreshes() {
        quitDaysAgo(10);
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        // 10 days at 20 a day, a pack of 20 at 5.0: 200 cigarettes, 50 saved.
        assertEquals("10d 0h 0m", text(id, R.id.tv_daysSmokeFree));
        assertEquals("200", text(id, R.id.tv_sigNotSmoked));
        // 200 cigarettes at 11 minutes each is 2200 minutes: 1440 + 720 + 40, shown as 1d 12h 40m.
        assertEquals("1d 12h 40m", text(id, R.id.tv_timeSaved));
        assertEquals("$50", text(id, R.id.tv_moneySaved));

        quitDaysAgo(2);
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Two days is 40 cigarettes, or 2 packs at 5.0, so $10 shows after the unlock broadcast.
        assertEquals("$10", text(id, R.id.tv_moneySaved));

        quitDaysAgo(4);
        WidgetUpdateService service = Robolectric.buildService(WidgetUpdateService.class).create().get();
        service.onHandleIntent(new Intent());
        // Four days is 80 cigarettes, or 4 packs, so the service refresh shows $20.
        assertEquals("$20", text(id, R.id.tv_moneySaved));
    }

    @Test
    public void bigWidgetShortcutsOpenTheirScreens() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        assertEquals(ActivityMain.class.getName(), click(id, R.id.widget_container).getComponent().getClassName());

        Intent add = click(id, R.id.iv_diaryAdd);
        DiaryItemActivity item = Robolectric.buildActivity(DiaryItemActivity.class, add).setup().get();
        // The title shows that the diary screen opened in create mode.
        assertEquals(item.getString(R.string.title_activity_diary_entry_create), item.getSupportActionBar().getTitle());

        Intent reasons = click(id, R.id.iv_reasons);
        ActivityReasons screen = Robolectric.buildActivity(ActivityReasons.class, reasons).setup().get();
        ((EditText) screen.findViewById(R.id.et_reason)).setText("My kids");
        screen.findViewById(R.id.btn_add_reason).performClick();
        ListView list = screen.findViewById(R.id.list_reasons);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("My kids", list.getAdapter().getItem(0));
        // A screen rebuilt from the same intent still lists one reason, so the added reason was
        // stored, not just kept in the adapter.
        screen = Robolectric.buildActivity(ActivityReasons.class, reasons).setup().get();
        assertEquals(1, ((ListView) screen.findViewById(R.id.list_reasons)).getAdapter().getCount());
    }

    @Test
    public void smallWidgetIsFilledByItsServiceOnForceUpdate() {
        quitDaysAgo(3);
        int id = widgets.createWidget(MyWidgetProviderFree.class, R.layout.widget_layout_small);
        // The small widget is not filled directly; the unlock broadcast starts its own update
        // service.
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetUpdateServiceFree.class.getName(), started.getComponent().getClassName());

        WidgetUpdateServiceFree service = Robolectric.buildService(WidgetUpdateServiceFree.class, started).create().get();
        service.onHandleIntent(started);
        // Three days plus the extra second shows as "3d 0h 0m".
        assertEquals("3d 0h 0m", text(id, R.id.tv_daysSmokeFree));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).getVisibility());
    }
}
