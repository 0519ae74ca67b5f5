/*
 * Loads a native ad for one of two known ad units and inflates the layout that matches the unit.
 * It fills whichever headline, body, call-to-action and media views the layout contains, then
 * places the result in the container given to loadAd. loadAd hides the container and stops when
 * hiding is requested or there is no network. Otherwise it stores the container, builds an
 * AdLoader and posts the request to the main looper 700 ms later. A failed load retries loadAd
 * once, then hides the container and calls onAdFailed. The held NativeAd is destroyed when a newer
 * one arrives or on the owner's ON_DESTROY.
 */
package com.norvelio.nordevio.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.norvelio.nordevio.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import utils.LayoutTransitionUtils
import utils.NetworkUtils
import utils.ViewUtils

class AdNative(
    private val context: Context,
    private val adUnitId: String,
    lifecycleOwner: LifecycleOwner? = null,
    val onAdFailed: (() -> Unit)? = null
) : LifecycleObserver {

    /**
     * Shared between loadAd and populateNativeAdView; the latest loadAd call decides where an
     * arriving ad is placed.
     */
    private var adContainer: ViewGroup? = null
    /**
     * Assigned in loadAd before the delayed requestAd runs.
     */
    private lateinit var adLoader: AdLoader
    private var nativeAd: NativeAd? = null
    /**
     * Only ever incremented, so a failed load is retried at most once per instance.
     */
    private var count = 0

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyAd() {
        nativeAd?.destroy()
    }

    private val adOptions: NativeAdOptions
        get() {
            // A fresh options object is built on each access, and video assets start muted.
            val videoFormat = VideoOptions.Builder()
                .setStartMuted(true)
                .build()
            return NativeAdOptions.Builder()
                .setVideoOptions(videoFormat)
                .build()
        }

    private val layout: Int
        get() {
            // The ad unit decides the layout; any other ID throws IllegalArgumentException, but
            // only when an ad is being populated, not at construction.
            return when (adUnitId) {
                "YOUR_HEALTH_NATIVE_AD_UNIT_ID" -> {
                    R.layout.native_ads_tab_health
                }

                "YOUR_PROGRESS_NATIVE_AD_UNIT_ID" -> {
                    R.layout.native_ads_tab_progress
                }

                else -> {
                    throw IllegalArgumentException("Unexpected ad unit ID")
                }
            }
        }

    private fun populateNativeAdView(nativeAd: NativeAd) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the layout's root must be a NativeAdView, or the cast throws
        // ClassCastException.
        val nativeAdView = inflater.inflate(layout, null) as NativeAdView

        // Встановіть заголовок, якщо він існує
        nativeAdView.findViewById<TextView>(R.id.ad_headline)?.let {
            it.text = nativeAd.headline
            nativeAdView.headlineView = it
        }

        // Встановіть тіло, якщо воно існує
        nativeAdView.findViewById<TextView>(R.id.ad_body)?.let {
            it.text = nativeAd.body
            nativeAdView.bodyView = it
        }

        // Встановіть кнопку дії, якщо вона існує
        nativeAdView.findViewById<TextView>(R.id.ad_action)?.let {
            it.text = nativeAd.callToAction
            nativeAdView.callToActionView = it
        }

        // Встановіть медіа-вид, якщо він існує
        nativeAdView.findViewById<MediaView>(R.id.ad_media)?.let {
            nativeAdView.mediaView = it
        }

        // Прив'язуємо оголошення до NativeAdView
        nativeAdView.setNativeAd(nativeAd)

        // Replaces whatever the container held, including an earlier native ad view.
        adContainer?.removeAllViews()
        adContainer?.addView(nativeAdView)
        adContainer?.let { ViewUtils.show(it) }

    }

    private fun requestAd() {
        // Each load sends a new AdRequest.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Logs the known AdRequest error codes by name and any other code as a number.
     */
    fun logLoadError(errorCode: Int) {
        when (errorCode) {
            AdRequest.ERROR_CODE_NO_FILL -> Log.d("ads", "Ads Error: ERROR_CODE_NO_FILL")
            AdRequest.ERROR_CODE_INVALID_REQUEST -> Log.d(
                "ads",
                "Ads Error: ERROR_CODE_INVALID_REQUEST"
            )

            AdRequest.ERROR_CODE_NETWORK_ERROR -> Log.d(
                "ads",
                "Ads Error: ERROR_CODE_NETWORK_ERROR"
            )

            AdRequest.ERROR_CODE_INTERNAL_ERROR -> Log.d(
                "ads",
                "Ads Error: ERROR_CODE_INTERNAL_ERROR"
            )

            else -> Log.d("ads", "Ads Error: UNKNOWN  $errorCode")
        }
    }

    fun loadAd(adContainer: ViewGroup, hideAd: Boolean) {
        // Check if ads should be hidden or network is unavailable
        if (hideAd || !NetworkUtils.isNetworkAvailable(context)) {
            // Returning before the container is stored leaves any earlier container in
            // adContainer.
            ViewUtils.hide(adContainer)
            return
        }

        // Animate layout changes of the container's parent
        val parent = adContainer.parent
        if (parent != null && parent is ViewGroup) {
            // Lets the parent animate the layout change when the container is shown or hidden.
            LayoutTransitionUtils.animateLayoutChanges(parent)
        }

        // Set the current ad container
        this.adContainer = adContainer

        // Initialize the AdLoader
        adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                populateNativeAdView(ad)
                // The old ad is destroyed only after the new view has replaced it in the
                // container.
                nativeAd?.destroy()
                nativeAd = ad
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)

                    // Retry loading the ad only once
                    if (count < 1) {
                        // The retry reruns loadAd, which builds a new AdLoader and waits another
                        // 700 ms; the error is logged after that retry is scheduled.
                        count++
                        loadAd(adContainer, hideAd)
                        logLoadError(adError.code)
                        return
                    }

                    // Uses the stored container, which a later loadAd call may have replaced.
                    this@AdNative.adContainer?.let { ViewUtils.hide(it) }
                    // Execute custom logic on ad loading failure
                    onAdFailed?.invoke()
                }
            }).withNativeAdOptions(adOptions)
            .build()

        // Delay the ad request by 700ms
        Handler(Looper.getMainLooper()).postDelayed({ requestAd() }, 700)
    }

}
