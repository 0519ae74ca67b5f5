/*
 * Loads an interstitial for the activity and shows it no more often than a cooldown measured from
 * a timestamp kept in the default SharedPreferences. loadAd stores the loaded ad in
 * interstitialAd. showInterstitial shows that ad only if one is held and the cooldown has passed,
 * then records the show time. After the ad is dismissed a new one is loaded. The held reference is
 * cleared on load failure, on hiding, once the ad is shown, and on ON_DESTROY.
 */
package com.norvelio.nordevio.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import utils.NetworkUtils

class AdInterstitial(
    private val activity: AppCompatActivity,
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts reloads after a failed show; it is only ever incremented, so at most one such reload
     * happens per instance.
     */
    private var count = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyAd() {
        interstitialAd = null
    }

    /**
     * Read from preferences on every access, so the cooldown survives process restarts; 0 means no
     * timestamp has been stored yet.
     */
    private val lastTimeStamp: Long
        get() {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            return prefs.getLong("interstitialTimeStamp", 0)
        }

    private fun setLastTimeStamp(interstitialTimeStamp: Long) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val edit = prefs.edit()
        edit.putLong("interstitialTimeStamp", interstitialTimeStamp)
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the getter sees the new value immediately.
        edit.apply()
    }

    fun loadAd(hideAd: Boolean) {
        if (hideAd || !NetworkUtils.isNetworkAvailable(activity)) {
            // Dropping the held ad here means a later showInterstitial finds nothing to show.
            interstitialAd = null
            return
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }

    fun showAd(hideAd: Boolean) {
        // 80000 ms is an 80-second cooldown.
        showInterstitial(hideAd, 80000)
    }

    /**
     * onNotShown runs when the cooldown has not passed or no ad is held, but not when hideAd is
     * true.
     */
    fun showInterstitial(hideAd: Boolean, cooldownMillis: Long = 80000, onNotShown: (() -> Unit)? = null) {
        if (hideAd) {
            interstitialAd = null
            return
        }

        //якщо таймштамп показу інтерстишла ще не записаний (0), записуємо поточний час + 80сек
        if (lastTimeStamp == 0L) setLastTimeStamp(System.currentTimeMillis() + 80000L)

        // Example: on the first call the stored value is now + 80000, so the difference is -80000
        // and nothing is shown. With the default cooldown, the first show waits until 160 s after
        // that call.
        if (System.currentTimeMillis() - lastTimeStamp > cooldownMillis) {
            interstitialAd?.apply {
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd = null
                        // hideAd is always false on this path, because a true value returns early.
                        loadAd(hideAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd = null
                        if (count < 1) {
                            count += 1
                            loadAd(hideAd)
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        interstitialAd = null
                    }
                }
                interstitialAd?.show(activity)
                // The cooldown starts when show is called, not when the ad is dismissed.
                setLastTimeStamp(System.currentTimeMillis())
            } ?: onNotShown?.invoke()
        } else {
            if (onNotShown != null) {
                onNotShown()
            }
        }
    }
}
