/*
 * Adapter that pairs quit-hint titles and texts from two string-array resources by index and binds
 * each pair to a row. Both arrays are read once, in the constructor.
 */
package com.norvelio.nordevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.nordevio.R;

/**
 * Lists the quit hints: the titles and texts of two string arrays, pairwise.
 */
public class HintsAdapter extends RecyclerView.Adapter<HintsAdapter.HintHolder> {

    private final Context context;
    private final String[] titles;
    private final String[] texts;

    public HintsAdapter(Context context) {
        this.context = context;
        titles = context.getResources().getStringArray(R.array.quit_hint_titles);
        texts = context.getResources().getStringArray(R.array.quit_hint_texts);
    }

    @Override
    public HintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HintHolder(LayoutInflater.from(context).inflate(R.layout.item_hint, parent, false));
    }

    @Override
    public void onBindViewHolder(HintHolder holder, int position) {
        // Title and text share the index, so the two arrays must list hints in the same order.
        holder.title.setText(titles[position]);
        holder.text.setText(texts[position]);
    }

    @Override
    public int getItemCount() {
        // The shorter length keeps every index inside both arrays; 10 titles and 9 texts show 9
        // hints and drop the last title.
        return Math.min(titles.length, texts.length);
    }

    static class HintHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        HintHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_hint_title);
            text = itemView.findViewById(R.id.tv_hint_text);
        }
    }
}
