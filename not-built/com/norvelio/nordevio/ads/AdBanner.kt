/*
 * Loads one banner AdView for the given ad unit into a FrameLayout supplied by the caller and
 * animates the container in once the ad arrives. showAd is a shortcut to showAdWithAnimation with
 * the bottom-to-top animation. When hiding is requested or NetworkUtils reports no network, the
 * container is passed to ViewUtils.hide and no request is made. Registering with the lifecycle
 * owner ties AdView.destroy to that owner's ON_DESTROY.
 */
package com.norvelio.nordevio.ads

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.AnimRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.transition.TransitionManager
import com.norvelio.nordevio.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import utils.NetworkUtils
import utils.ViewUtils

class AdBanner(
    context: Context,
    private val adUnitId: String,
    lifecycleOwner: LifecycleOwner?,
) : LifecycleObserver {

    private val appContext: Context = context
    private val adView = AdView(appContext)

    init {
        adView.adUnitId = adUnitId
        // With a null owner no observer is added, so destroyAd never runs on its own.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * Built on the first load and reused after that; the first build also sets the test-device
     * configuration, which MobileAds applies to every later request in the process.
     */
    private val adRequest: AdRequest by lazy {
        val testDeviceIds = listOf("YOUR_TEST_DEVICE_ID") // Add your test device ID here
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)

        AdRequest.Builder().build()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyAd() = adView.destroy()

    fun getContext(): Context {
        return appContext
    }

    fun showAd(adContainer: FrameLayout, hideAd: Boolean) {
        showAdWithAnimation(adContainer, hideAd, R.anim.ads_anim_bottom_to_top)
    }

    fun showAdWithAnimation(
        adContainer: FrameLayout,
        hideAd: Boolean,
        @AnimRes anim: Int = R.anim.ads_anim_bottom_to_top,
    ) {
        if (hideAd || !NetworkUtils.isNetworkAvailable(appContext)) {
            ViewUtils.hide(adContainer)
        } else {
            // The size is set before loadAd, because the AdView needs a size before it can load.
            adView.adSize = AdSize.BANNER
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Clearing first drops an AdView added to this container by an earlier load,
                    // since addView throws for a view that still has a parent.
                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                    ViewUtils.show(adContainer)
                    val parent = adContainer.parent
                    if (parent != null) {
                        // Animates the parent's layout change as the container becomes visible;
                        // the cast requires the parent to be a ViewGroup.
                        TransitionManager.beginDelayedTransition(parent as ViewGroup)
                    }
                    val animation = AnimationUtils.loadAnimation(getContext(), anim)
                    adContainer.startAnimation(animation)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // A failed load also hides any ad that was shown in this container before.
                    ViewUtils.hide(adContainer)
                }
            }
            adView.loadAd(adRequest)
        }
    }

}
