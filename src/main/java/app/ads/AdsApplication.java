package app.ads;

import android.app.Activity;
import android.app.Application;

import app.admanager.AdManager;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Starts the Google Mobile Ads and Audience Network SDKs when the process starts, then creates one
 * static AdManager that the instance methods use to show ads by unit id. showAd checks the static
 * adsEnabled flag first, while showRewardedAd always passes through.
 */
public abstract class AdsApplication extends Application {
    /**
     * Null until onCreate runs, so neither show method may be called before the Application has
     * been created.
     */
    public static AdManager adManager;

    public static boolean adsEnabled = true;

    private static void onInitStatus(InitializationStatus initStatus) {
        // The initialization result is not used.
    }

    public interface AdCallback {
        void onAdDismissed();
        void onAdFailedToShow(String reason);
    }

    public void showAd(String adUnitId) {
        if (adsEnabled){
            adManager.showAd(adUnitId);
        }
    }

    public void showRewardedAd(Activity activity, String adUnitId, AdCallback callback) {
        adManager.showRewardedAd(activity, adUnitId, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, AdsApplication::onInitStatus);
        AudienceNetworkAds.initialize(this);
        // Created after both SDK initialize calls have been issued, so AdManager is built once the
        // SDKs have started.
        adManager = new AdManager(this);
    }

}
