/*
 * Holds at most one loaded interstitial. load stores the ad when the request succeeds and tells
 * the caller. show takes the stored ad, clears the slot and displays it, so each loaded ad shows
 * once and a new load is needed before the next show. Both methods report through their listener,
 * with "AdMob" as the source on success or the error message on failure.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    private InterstitialAd interstitialAd;

    public interface AdLoadListener {
        void onAdLoaded(String source);
        void onAdFailed(String message);
    }

    public interface AdShowListener {
        void onAdShowed(String source);
        void onAdFailedToShow(String message);
    }

    public void load(Activity activity, String adUnitId, AdLoadListener l) {
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                l.onAdLoaded("AdMob");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                l.onAdFailed(error.getMessage());
            }
        });
    }

    public void show(Activity activity, AdShowListener l) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            l.onAdFailedToShow("Interstitial ad not loaded");
            return;
        }
        // Cleared before showing, so a second show call fails at once instead of reusing the same
        // ad.
        interstitialAd = null;
        // The callback is set before show so that the showed and failed events reach the listener.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                l.onAdShowed("AdMob");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                l.onAdFailedToShow(error.getMessage());
            }
        });
        ad.show(activity);
    }
}
