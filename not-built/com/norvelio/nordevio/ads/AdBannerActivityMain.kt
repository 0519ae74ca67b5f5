/*
 * Runs the same banner load as AdBanner, but hands the loaded AdView to the caller through
 * callbacks instead of placing it in a view. Without network, onAdFailed runs at once and no
 * request is made. Otherwise the AdListener sends the result to onAdReady or onAdFailed. The
 * AdView is destroyed on the owner's ON_DESTROY.
 */
package com.norvelio.nordevio.ads

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import utils.NetworkUtils

/**
 * Банер для головного активіті.
 *
 * @param context  контекст
 * @param adUnitId ідентифікатор рекламного блоку
 * @param lifecycleOwner власник життєвого циклу
 */
class AdBannerActivityMain(
    context: Context,
    private val adUnitId: String,
    lifecycleOwner: LifecycleOwner,
    private val adHeightDp: Int = 90
) : LifecycleObserver {

    private val appContext = context
    private val adView = AdView(appContext)

    init {
        adView.adUnitId = adUnitId
        // The owner is non-null here, so the observer is always registered.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Ініціалізує AdRequest з розширеною конфігурацією для test device.
     */
    private val adRequest: AdRequest by lazy {
        // Evaluated lazily, so the process-wide configuration is set on the first loadAd that
        // reaches the network request, and the same AdRequest is reused after that.
        val testDeviceIds = listOf("YOUR_TEST_DEVICE_ID")
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)
        AdRequest.Builder().build()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyAd() = adView.destroy()

    /**
     * Метод для завантаження баннеру.
     *
     * @param onAdReady Коллбек, викликається при успіху.
     * @param onAdFailed Коллбек, викликається при помилці.
     */
    fun loadAd(onAdReady: (AdView) -> Unit, onAdFailed: () -> Unit) {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            onAdFailed()
            return
        }
        adView.setAdSize(AdSize.BANNER)
        // Each call replaces the listener, so only the callbacks from the latest loadAd receive
        // results.
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                onAdFailed()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // The caller gets the same AdView instance each time, and loadAd itself never
                // attaches it to a layout.
                onAdReady(adView)
            }
        }
        adView.loadAd(adRequest)
    }
}
