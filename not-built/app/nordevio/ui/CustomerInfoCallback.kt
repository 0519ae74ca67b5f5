/*
 * Compares whether the premium entitlement is active with the flag cached when the refresh began,
 * and rewrites localPremiumStatus only when they differ; a missing entitlement counts as inactive.
 */
package app.nordevio.ui

import B2.B_2
import android.content.Context
import com.revenuecat.purchases.CustomerInfo

class CustomerInfoCallback(
    val appContext: Context,
    val cachedStatus: Boolean,
) : (CustomerInfo) -> Unit {

    override fun invoke(customerInfo: CustomerInfo) {
        val isActive = customerInfo.entitlements["premium"]?.isActive == true
        if (isActive != cachedStatus) {
            B_2.c(appContext)
                .edit()
                .putBoolean("localPremiumStatus", isActive)
                .apply()
        }
    }
}
