/*
 * Implements several single-method interfaces in one class, and the integer kind picks the branch
 * each switching method takes. The branches encode session events and crash reports, build
 * Firebase components from a registrar argument, apply two mutually inverse piecewise curves to
 * doubles, and pad views from window insets. Other members name the app language for a preference
 * summary and report consent failures to Crashlytics; methods without a switch ignore kind.
 */
package app.nordevio.ui

import X1.D0_2
import X1.y_2
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import app.nordevio.language.AppLanguage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.revenuecat.purchases.PurchasesOrchestrator
import java.util.Locale
import q7.E_2
import q7.F_2
import s.z_2

class SwitchDispatcher(val kind: Int) :
    y_2, V6.d_2<Any?>, F4.d_2<Any?, Any?>, V3.v_2, d0.f_2, B2.r_2<Preference>, z_2, z0.j_2 {

    /**
     * The source is discarded. Kind 17 matches no explicit branch, so every switching method takes
     * its else path.
     */
    constructor(source: l3.k) : this(17)

    override fun a(oldValue: Float): Float = oldValue

    /**
     * Kind 8 goes to DataTransportCrashlyticsReportSender. Any other kind expects an E_2, encodes
     * it to a string, logs it and returns its bytes in the f8.a_2.a charset.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        8 -> DataTransportCrashlyticsReportSender.a(value as CrashlyticsReport)
        else -> {
            val encoded = F_2.b.q(value as E_2)
            Log.d("EventGDTLogger", "Session Event: ".plus(encoded))
            encoded.toByteArray(f8.a_2.a)
        }
    }

    override fun b(c: H8.g_2): Any? = when (kind) {
        4 -> TransportRegistrar.a(c)
        11 -> FirebaseInstallationsRegistrar.a(c)
        14 -> {
            val publishers = c.g(V6.o_2.a(n7.a_2::class.java))
            // This is read once without the lock and again inside it, so a thread that waited on
            // the lock reuses the instance stored by the first thread instead of creating a
            // second.
            var registrar = n7.c_2.B
            if (registrar == null) {
                synchronized(n7.c_2::class.java) {
                    registrar = n7.c_2.B
                    if (registrar == null) {
                        registrar = n7.c_2(0)
                        n7.c_2.B = registrar
                    }
                }
            }
            n7.b_2(publishers, registrar)
        }
        19 -> FirebaseSessionsRegistrar.f(c)
        20 -> FirebaseSessionsRegistrar.e(c)
        21 -> FirebaseSessionsRegistrar.d(c)
        22 -> FirebaseSessionsRegistrar.c(c)
        23 -> FirebaseSessionsRegistrar.a(c)
        else -> FirebaseSessionsRegistrar.b(c)
    }

    /**
     * Kinds 26 and 27 work on the magnitude and restore the sign with copySign, and each undoes
     * the other. 27 scales small values by a factor and applies an affine step plus the 2.4 power
     * to larger ones. 26 divides by that factor and applies the 1/2.4 root and the reverse step.
     */
    override fun c(oldValue: Double): Double = when (kind) {
        26 -> {
            val abs = if (oldValue < 0.0) -oldValue else oldValue
            val result = if (abs >= 0.0031308049535603718) {
                (Math.pow(abs, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
            } else {
                abs / 0.07739938080495357
            }
            Math.copySign(result, oldValue)
        }

        27 -> {
            val abs = if (oldValue < 0.0) -oldValue else oldValue
            // For example, 0.5 becomes about 0.526^2.4 ≈ 0.214 and -0.5 becomes -0.214. 0.02 is
            // below the threshold and becomes about 0.00155.
            val result = if (abs >= 0.04045) {
                Math.pow(0.9478672985781991 * abs + 0.05213270142180095, 2.4)
            } else {
                abs * 0.07739938080495357
            }
            Math.copySign(result, oldValue)
        }

        28 -> z0.e_2.b(z0.e_2.c, oldValue)

        else -> z0.e_2.a(z0.e_2.c, oldValue)
    }

    override fun cancel() {}

    /**
     * The locale comes from getApplicationLocales().b(0), or Locale.getDefault() when that is
     * null. When no AppLanguage matches, the summary is an empty string.
     */
    override fun d(preference: Preference): CharSequence {
        val currentLocale = AppCompatDelegate.getApplicationLocales().b(0) ?: Locale.getDefault()
        val currentLanguageCode = currentLocale.language

        // Only the first code of each language is compared with the app locale
        var selectedLanguage: AppLanguage? = null
        for (language in AppLanguage.values()) {
            val code = K7.n_2.c0(language.names.keys) as CharSequence
            if (f8.m_2.R(code, currentLanguageCode, true)) {
                selectedLanguage = language
                break
            }
        }

        val displayName = selectedLanguage?.names?.values?.let { K7.n_2.c0(it) as String? }
        return displayName ?: ""
    }

    /**
     * Every kind takes the d value of insets.a.g(519) as bottom padding and returns the insets it
     * received. Kinds 2 and 3 keep the existing start and end padding, and kind 13 also sets the
     * top padding from b.
     */
    override fun onApplyWindowInsets(v: View, insets: D0_2): D0_2 {
        when (kind) {
            0 -> {
                val bars = insets.a.g(519)
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.d)
            }
            1 -> {
                val bars = insets.a.g(519)
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.d)
            }
            2 -> {
                val bars = insets.a.g(519)
                v.setPaddingRelative(v.paddingStart, v.paddingTop, v.paddingEnd, bars.d)
            }
            3 -> {
                val bars = insets.a.g(519)
                v.setPaddingRelative(v.paddingStart, v.paddingTop, v.paddingEnd, bars.d)
            }
            13 -> {
                val bars = insets.a.g(519)
                v.setPadding(v.paddingLeft, bars.b, v.paddingRight, bars.d)
            }
            else -> {
                val bars = insets.a.g(519)
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.d)
            }
        }
        return insets
    }

    override fun onPurchasesUpdated(billingResult: V3.k, list: List<*>?) {
        val companion: PurchasesOrchestrator.Companion? = null
        companion!!.a(billingResult, list)
    }

    companion object {
        @JvmStatic
        fun logConsentError(consentError: E6.a_2) {
            // The b and a fields are joined as "b: a" and recorded in Crashlytics as a non-fatal
            // Exception.
            val errorMessage = String.format("%s: %s", consentError.b, consentError.a)
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("OnConsentInfoUpdateFailureListener: ".plus(errorMessage)))
        }
    }
}
