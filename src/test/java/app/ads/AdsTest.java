/*
 * Robolectric tests of the ad and consent helpers. Each test runs against a fresh activity and the
 * test application cast to AdsApplication, collects callback outcomes in a shared list, and drains
 * the main looper with idle() before asserting. Side effects are checked by counting log lines
 * under a tag with logged().
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.core.AnalyticsLogger;
import app.core.ConsentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdsApplication app = (AdsApplication) RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts log entries under the given tag whose message contains text; for example, two
     * AdManager lines holding Interstitial shown give 2.
     */
    private static int logged(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) n++;
        return n;
    }

    @Test
    public void adsApplicationShowsAds() {
        AdsApplication.AdCallback callback = new AdsApplication.AdCallback() {
            public void onAdDismissed() { results.add("dismissed"); }
            public void onAdFailedToShow(String reason) { results.add(reason); }
        };
        app.showRewardedAd(activity, "rewarded-id", callback);
        app.showRewardedAd(activity, "", callback);
        // adsEnabled is static, so it is switched off only for the first showAd and set back on
        // before the test ends; the first call must log nothing and the second exactly one line.
        AdsApplication.adsEnabled = false;
        app.showAd("interstitial-id");
        idle();
        assertEquals(List.of("dismissed", "Empty ad unit id"), results);
        assertEquals(0, logged("AdManager", "Interstitial shown"));
        AdsApplication.adsEnabled = true;
        app.showAd("interstitial-id");
        idle();
        assertEquals(1, logged("AdManager", "Interstitial shown"));
    }

    @Test
    public void consentAllowsAds() {
        ConsentManager consent = ConsentManager.getInstance(activity);
        // The callback is expected to run once with a null error, which is recorded as the string
        // error null.
        consent.requestConsent(activity, error -> results.add("error " + error));
        idle();
        assertEquals(List.of("error null"), results);
        assertTrue(consent.canRequestAds());
    }

    @Test
    public void analyticsReachesFirebase() {
        AnalyticsLogger.instance.logEvent(activity, "x");
        assertEquals(1, logged("FirebaseAnalytics", "rbbs_x"));
    }
}
