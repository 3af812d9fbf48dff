/*
 * Holds process-wide static analytics state: an enabled flag, a shared FirebaseAnalytics instance
 * and a string prefix.
 */
package app.analytics;

import android.annotation.SuppressLint;

import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressLint("StaticFieldLeak")
public final class AnalyticsConfig {
    public static boolean enabled;

    public static FirebaseAnalytics analytics;

    public static String prefix = "";
}
