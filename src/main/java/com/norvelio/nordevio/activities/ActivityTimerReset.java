/*
 * Screen that restarts the tracked period and shows one quote with its author. Tapping the reset
 * button cancels scheduled notifications, stores the current time as the new start date,
 * reschedules progress notifications only if they are enabled, saves a new record stamped with
 * that time, shows a confirmation and closes. A nested launcher opens the screen from a given
 * context.
 */
package com.norvelio.nordevio.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.AppPreferences;
import com.norvelio.nordevio.h.QuitRecord;
import com.norvelio.nordevio.j.QuoteProvider;
import com.norvelio.nordevio.notifications.NotificationScheduler;

public class ActivityTimerReset extends BaseActivity implements View.OnClickListener {

	private AppCompatButton resetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer_reset);

		Toolbar toolbar = findViewById(R.id.toolbar);
		// Without a toolbar in the layout the screen still works, but it has no title or back
		// arrow.
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			// Навигационная иконка
			toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
			// Заголовок
			getSupportActionBar().setTitle(R.string.pref_timer_reset);
			// Обрабатываем нажатие на навигационную иконку
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// Initialize views
		resetButton = findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(this);

		TextView quote = findViewById(R.id.tv_quote);
		TextView author = findViewById(R.id.tv_author);
		// The array must hold at least two entries: index 0 is the quote text and index 1 the
		// author.
		String[] items = QuoteProvider.getQuoteAndAuthor(this);
		quote.setText(items[0]);
		author.setText(items[1]);
	}

	@Override
	public void onClick(View v) {
		// Reset Timer
		if (v.getId() == resetButton.getId()) {
			AppPreferences preferences = new AppPreferences(this);
			NotificationScheduler.cancel(this);
			// The clock is read separately here and in the next steps, so the stored times can
			// differ by a few milliseconds.
			preferences.setStartDate(System.currentTimeMillis());
			if (preferences.isProgressNotificationEnabled()) {
				NotificationScheduler.schedule(this, System.currentTimeMillis());
			}
			QuitRecord.RecordStore.save(this,new QuitRecord(System.currentTimeMillis()));
			Toast.makeText(this, R.string.msg_reset_done, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public static class Launcher{
		public static void start(Context context) {
			// The explicit intent carries no extras, so the screen needs no input to open.
			Intent starter = new Intent(context,ActivityTimerReset.class);
			context.startActivity(starter);
		}
	}
}
