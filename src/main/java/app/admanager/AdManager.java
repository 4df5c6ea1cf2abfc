/*
 * Shows full-screen ads on demand. The constructor registers it for activity lifecycle callbacks
 * so that it tracks the currently resumed activity. showAd loads an interstitial against the
 * Application and shows it on that activity when loading ends. showRewardedAd loads and shows a
 * rewarded ad on the given activity and reports dismissal, or any load or show failure, to the
 * AdsApplication.AdCallback. Nothing is cached, so each call makes a fresh request.
 */
package app.admanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.ads.AdsApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdManager implements Application.ActivityLifecycleCallbacks {
    private final Application app;
    /**
     * Null while no activity is resumed; only a pause of this same activity clears it, so a late
     * pause of an older activity does not wipe a newer one.
     */
    private Activity resumedActivity;

    public AdManager(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void showAd(String adUnitId) {
        // Loading with the Application context means the request is not tied to any one activity.
        InterstitialAd.load(app, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.i("AdManager", "Interstitial shown");
                    }
                });
                // If no activity is in the foreground when the ad arrives, the ad is not shown.
                if (resumedActivity != null) ad.show(resumedActivity);
            }
        });
    }

    public void showRewardedAd(Activity activity, String adUnitId, AdsApplication.AdCallback callback) {
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        callback.onAdFailedToShow(error.getMessage());
                    }
                });
                // The reward listener is empty, so the caller learns only of dismissal or failure.
                ad.show(activity, rewardItem -> {});
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Load failures go to the same callback method as show failures.
                callback.onAdFailedToShow(error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) resumedActivity = null;
    }

    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
}
