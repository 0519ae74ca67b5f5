/*
 * Screen that lists hints from HintsAdapter in a RecyclerView under a toolbar and shows a banner
 * ad each time it starts. The list uses a two-column grid only on a tablet in landscape, as
 * reported by AppInstallChecker, and one column otherwise. It sets RESULT_OK in onCreate, so the
 * caller that launched it with request code 555 gets OK however it closes.
 */
package com.norvelio.nordevio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.adapters.HintsAdapter;
import com.norvelio.nordevio.ads.AdsHelper;
import com.norvelio.nordevio.utils.AppInstallChecker;
import com.google.android.gms.ads.AdView;

public class ActivityQuitHints extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quit_hints);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; its navigation arrow simply finishes the
        // activity.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
            getSupportActionBar().setTitle(R.string.menu_item_quitTips);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        setResult(RESULT_OK);

        RecyclerView rvHints = findViewById(R.id.recyclerHints);
        // Nested scrolling is off so the list does not pass its scrolling to a scrolling parent.
        // Fixed size is false because the list's size may change with its content.
        rvHints.setNestedScrollingEnabled(false);
        rvHints.setHasFixedSize(false);

        boolean isTwoColumnsLayout = (AppInstallChecker.isTablet(this) && AppInstallChecker.isLandscape(this));

        RecyclerView.LayoutManager layoutManager = isTwoColumnsLayout ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this);

        rvHints.setLayoutManager(layoutManager);

        RecyclerView.Adapter quitHintsAdapter = new HintsAdapter(this);

        rvHints.setAdapter(quitHintsAdapter);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Done in onStart rather than onCreate, so the banner is shown again each time the screen
        // comes back to the foreground.
        AdView adView = findViewById(R.id.bannerAds);
        AdsHelper.showBanner(this, adView, R.anim.ads_anim_bottom_to_top);
    }

    public static class QuitHintsLauncher {
        public static void launch(Activity activity) {
            Intent intent = new Intent(activity, ActivityQuitHints.class);
            activity.startActivityForResult(intent, 555);
        }
    }

}
