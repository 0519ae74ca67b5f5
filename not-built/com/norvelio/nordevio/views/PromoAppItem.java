/*
 * Compound view that inflates view_promoapp_item into itself and fills its icon, name and rating
 * children through bind. Every constructor runs initViews, so the child references are set before
 * bind can be called.
 */
package com.norvelio.nordevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import b.g.e.b_2;

import com.norvelio.nordevio.R;

public class PromoAppItem extends FrameLayout {

    private AppCompatImageView iconView;
    private TextView nameView;
    private TextView ratingView;

    public PromoAppItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        // Passing this as root attaches the inflated children directly to this FrameLayout, so the
        // three lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_promoapp_item, this);

        iconView = (AppCompatImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        ratingView = (TextView) findViewById(R.id.rating);

    }

    public void bind(@DrawableRes int iconRes, @StringRes int nameRes, float rating) {

        // The drawable from b_2.c is set as the background, not as image content.
        iconView.setBackgroundDrawable(b_2.c(getContext(), iconRes));
        nameView.setText(getContext().getResources().getString(nameRes));
        // The rating becomes text through String.valueOf, so 4.5f shows as "4.5".
        ratingView.setText(String.valueOf(rating));
    }

    public PromoAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PromoAppItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
