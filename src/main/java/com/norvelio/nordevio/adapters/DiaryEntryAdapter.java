/*
 * RecyclerView adapter that binds each DiaryEntry of the caller's list to a row showing date,
 * health, cravings and comment. Taps go to a DiaryEntryListener: a row tap hands over the entry,
 * and the delete button passes only its id. The list is held by reference, so the caller's changes
 * show once it notifies the adapter. Removing an entry is left to the listener.
 * SpacingItemDecoration separately gives each item an equal margin on all four sides.
 */
package com.norvelio.nordevio.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.DateFormatter;
import com.norvelio.nordevio.model.DiaryEntry;

import java.util.List;

/**
 * Shows the diary entries in the order given; a tap opens one, the delete icon removes it.
 */
public class DiaryEntryAdapter extends RecyclerView.Adapter<DiaryEntryAdapter.EntryHolder> {

    /**
     * Callbacks the owning screen implements; the adapter itself never changes the list.
     */
    public interface DiaryEntryListener {
        void onEntryClicked(DiaryEntry entry);

        void deleteEntry(long id);
    }

    private final Context context;
    private final List<DiaryEntry> entries;
    private final DiaryEntryListener listener;

    public DiaryEntryAdapter(Context context, List<DiaryEntry> entries, DiaryEntryListener listener) {
        this.context = context;
        // Kept as given, so any change by the caller must be followed by a notify call on this
        // adapter.
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new EntryHolder(LayoutInflater.from(context).inflate(R.layout.item_diary_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        final DiaryEntry entry = entries.get(position);
        holder.date.setText(DateFormatter.formatDate(context, entry.getTimestamp()));
        // The health and cravings numbers fill placeholders in string resources.
        holder.health.setText(context.getString(R.string.diary_item_health, entry.getHealthLevel()));
        holder.cravings.setText(context.getString(R.string.diary_item_cravings, entry.getCravings()));
        holder.comment.setText(entry.getComment());
        // Listeners are set again on every bind because holders are recycled; each captures the
        // entry at this position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEntryClicked(entry);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the id, so the listener must delete the row and update the list and
                // adapter.
                listener.deleteEntry(entry.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Caches the row's views, looked up once per inflated row rather than on every bind.
     */
    static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView health;
        final TextView cravings;
        final TextView comment;
        final View delete;

        EntryHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_entry_date);
            health = itemView.findViewById(R.id.tv_entry_health);
            cravings = itemView.findViewById(R.id.tv_entry_cravings);
            comment = itemView.findViewById(R.id.tv_entry_comment);
            delete = itemView.findViewById(R.id.btn_entry_delete);
        }
    }

    /**
     * Puts the same space around every item of a grid.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the spacing on every side, so between neighbours the gap doubles; 8
            // px gives 16 px between items and 8 px at the outer edges.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
