/*
 * Builds ad objects for the tips activity by kind: kind 1 makes a BannerAdManager and any kind
 * other than 0 and 1 makes an AdManager. Kind 0 shows the banner in the adView frame and passes
 * the activity's premium state to the ad manager, returning Unit.
 */
package app.nordevio.ui

import android.view.View
import android.widget.FrameLayout
import app.nordevio.ads.AdManager
import app.nordevio.ads.BannerAdManager
import com.norvelio.nordevio.R
import com.norvelio.nordevio.activities.ActivityNordeVioTips

class TipsViewFactory(
    val tipsActivity: ActivityNordeVioTips,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val bannerAds = tipsActivity.bannerAdManager.value as BannerAdManager
            val adBannerLayout = tipsActivity.findViewById<View>(R.id.adView) as FrameLayout
            BannerAdManager.showBanner(bannerAds, adBannerLayout, tipsActivity.isPremium())
            (tipsActivity.adManager.value as AdManager).setPremium(tipsActivity.isPremium())
            Unit
        }
        1 -> BannerAdManager(tipsActivity, tipsActivity)
        else -> AdManager(tipsActivity, tipsActivity)
    }
}
