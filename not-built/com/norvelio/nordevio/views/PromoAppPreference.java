/*
 * Preference whose bound row holds four PromoAppItem views. On each bind it fills them with fixed
 * icon, name and rating resources and gives each one a click handler. A click passes a fixed
 * package name to AppLauncher.launch, then calls a on the FirebaseAnalytics instance with a
 * per-item key and null. The row must contain views promoApp_1 to promoApp_4 of type PromoAppItem,
 * because they are cast and used without checks.
 */
package com.norvelio.nordevio.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.utils.AppLauncher;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PromoAppPreference extends Preference {

    public PromoAppPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        // Super runs first so the standard preference views are bound before the custom items.
        super.onBindView(view);
        // onBindView can run again on a reused row. bind and setOnClickListener then overwrite the
        // earlier values, so listeners do not stack.
        PromoAppItem promoApp1 = (PromoAppItem) view.findViewById(R.id.promoApp_1);
        // Ratings are literals, so this item always shows 4.5 no matter what the resources hold.
        promoApp1.bind(R.drawable.ic_promoapp_1, R.string.promoter_appName_1, 4.5f);
        promoApp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch comes before the analytics call, and the key string names the item by
                // position, e.g. clicked_promo_app_1 for the first.
                AppLauncher.launch(getContext(), "com.norvelio.quitzilla");
                FirebaseAnalytics.getInstance(getContext()).a("clicked_promo_app_1", null);
            }
        });

        PromoAppItem promoApp2 = (PromoAppItem) view.findViewById(R.id.promoApp_2);
        promoApp2.bind(R.drawable.ic_promoapp_2, R.string.promoter_appName_2, 4.5f);
        promoApp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.launch(getContext(), "com.norvelio.meditationapp");
                FirebaseAnalytics.getInstance(getContext()).a("clicked_promo_app_2", null);
            }
        });

        PromoAppItem promoApp3 = (PromoAppItem) view.findViewById(R.id.promoApp_3);
        promoApp3.bind(R.drawable.ic_promoapp_3, R.string.promoter_appName_3, 4.4f);
        promoApp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.launch(getContext(), "com.norvelio.weight_loss_calculator");
                FirebaseAnalytics.getInstance(getContext()).a("clicked_promo_app_3", null);
            }
        });

        PromoAppItem promoApp4 = (PromoAppItem) view.findViewById(R.id.promoApp_4);
        promoApp4.bind(R.drawable.ic_promoapp_4, R.string.promoter_appName_4, 4.7f);
        promoApp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.launch(getContext(), "com.absbee.losebellyfat");
                FirebaseAnalytics.getInstance(getContext()).a("clicked_promo_app_4", null);
            }
        });
    }

    public PromoAppPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoAppPreference(Context context) {
        super(context);
    }
}
