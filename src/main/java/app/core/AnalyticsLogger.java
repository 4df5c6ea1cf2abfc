package app.core;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends one Firebase Analytics event per call through a single shared instance.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {}

    public static final AnalyticsLogger instance = new AnalyticsLogger();

    public void logEvent(Activity activity, String key) {
        // The event is named with a prefix and is also used as its own parameter key and value,
        // e.g. key "open" gives event "rbbs_open".
        String eventName = "rbbs_" + key;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString(eventName, eventName);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
