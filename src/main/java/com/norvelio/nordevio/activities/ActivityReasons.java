/*
 * Shows the user's reasons to quit from the reasons table through the content resolver and appends
 * new ones typed into the field. Each add inserts one row and then rebuilds the list from a fresh
 * query, so the list shows what is stored, ordered by _ID.
 */
package com.norvelio.nordevio.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norvelio.nordevio.R;

import java.util.ArrayList;
import java.util.List;

import provider.ReasonContract;

/**
 * Lists the user's reasons to quit and adds new ones.
 */
public class ActivityReasons extends BaseActivity implements View.OnClickListener {

    private EditText reasonField;
    private ListView reasonsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reasons);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.reasons_title);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        // The back arrow just finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reasonField = findViewById(R.id.et_reason);
        reasonsList = findViewById(R.id.list_reasons);
        findViewById(R.id.btn_add_reason).setOnClickListener(this);
        showReasons();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of only spaces counts as empty and adds nothing.
        String reason = reasonField.getText().toString().trim();
        if (!reason.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(ReasonContract.COLUMN_REASON, reason);
            getContentResolver().insert(ReasonContract.CONTENT_URI, values);
            // The field is cleared only after the insert call, and the list is then rebuilt so it
            // includes the new row.
            reasonField.setText("");
            showReasons();
        }
    }

    private void showReasons() {
        List<String> reasons = new ArrayList<>();
        // A null projection returns all columns, and the rows are sorted by _ID ascending.
        Cursor cursor = getContentResolver().query(ReasonContract.CONTENT_URI, null, null, null, ReasonContract._ID);
        // query may return null, in which case the list is shown empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                reasons.add(cursor.getString(cursor.getColumnIndexOrThrow(ReasonContract.COLUMN_REASON)));
            }
            // Closed once every string is copied out, since the adapter holds only the list.
            cursor.close();
        }
        // A new adapter replaces the previous one on every call.
        reasonsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, reasons));
    }
}
