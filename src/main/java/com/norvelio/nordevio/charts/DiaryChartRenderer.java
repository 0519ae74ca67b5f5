/*
 * Draws diary entries as a chart view placed in a container, and render swaps the container's
 * content for a new ChartView holding a copy of the list. onDraw spreads entries along x by time
 * between the first and last entry. Each entry gets a cravings bar scaled to the largest cravings
 * count and a health point scaled against 5, with the points joined by a path in list order. The
 * list is expected to be sorted by time, since its first and last entries set the range.
 */
package com.norvelio.nordevio.charts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.model.DiaryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws diary entries over time into a container: cravings as narrow bars, the health level (1 to 5) as
 * points joined by a line, both scaled to the chart's height.
 */
public class DiaryChartRenderer {

    private final Activity activity;
    private final ViewGroup container;

    public DiaryChartRenderer(Activity activity, View container) {
        this.activity = activity;
        // The container must be a ViewGroup; any other View throws ClassCastException here.
        this.container = (ViewGroup) container;
    }

    /** Replaces what the container shows with a chart of these entries, oldest first. */
    public void render(List<DiaryEntry> entries) {
        // Clearing first keeps exactly one chart in the container after each render.
        container.removeAllViews();
        container.addView(new ChartView(activity, entries), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class ChartView extends View {

        private final List<DiaryEntry> entries;
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context, List<DiaryEntry> entries) {
            super(context);
            // A copy, so later changes to the caller's list do not alter the chart.
            this.entries = new ArrayList<>(entries);
            barPaint.setColor(context.getResources().getColor(R.color.chart_cravings));
            linePaint.setColor(context.getResources().getColor(R.color.chart_health));
            linePaint.setStyle(Paint.Style.STROKE);
            // A 4 dp stroke converted to pixels with the screen density.
            linePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        public List<DiaryEntry> getEntries() {
            return entries;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Returns early on an empty list, where reading the first and last entries below would
            // throw.
            if (entries.isEmpty()) {
                return;
            }
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            long first = entries.get(0).getTimestamp();
            // At least 1 ms, so entries that all share one time do not divide by zero.
            long span = Math.max(1, entries.get(entries.size() - 1).getTimestamp() - first);
            // Starting at 1 keeps the bar scale divisor non-zero when every cravings count is 0.
            int maxCravings = 1;
            for (DiaryEntry entry : entries) {
                maxCravings = Math.max(maxCravings, entry.getCravings());
            }
            float density = getResources().getDisplayMetrics().density;
            float barWidth = 8 * density;
            // Reserves one bar width so the bars at both ends stay inside the padding.
            width -= barWidth;
            Path healthLine = new Path();
            for (int i = 0; i < entries.size(); i++) {
                DiaryEntry entry = entries.get(i);
                // A single entry sits in the middle. Otherwise, with width 400 px and entries at
                // 0, 1 and 2 days, the middle one lands at left padding plus half a bar plus 200.
                float x = getPaddingLeft() + barWidth / 2 + (entries.size() == 1 ? width / 2 : width * (entry.getTimestamp() - first) / span);
                float bottom = getPaddingTop() + height;
                // Bar height is proportional, so cravings 3 with a maximum of 6 reaches half the
                // height.
                canvas.drawRect(x - barWidth / 2, bottom - height * entry.getCravings() / maxCravings, x + barWidth / 2, bottom, barPaint);
                // Health 5 reaches the top and 1 reaches one fifth of the height; values outside 1
                // to 5 fall outside the chart area.
                float y = bottom - height * entry.getHealthLevel() / 5f;
                // Drawn with the stroke paint, so each point is a hollow ring.
                canvas.drawCircle(x, y, 2 * density, linePaint);
                if (i == 0) {
                    healthLine.moveTo(x, y);
                } else {
                    healthLine.lineTo(x, y);
                }
            }
            // Drawn after the loop, so the whole line lies over all bars.
            canvas.drawPath(healthLine, linePaint);
        }
    }
}
