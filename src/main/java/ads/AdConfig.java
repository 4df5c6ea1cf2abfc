/*
 * Loads one AdMob banner into a caller's container and reveals it later. loadBanner inflates the
 * given layout into the container, puts a new AdView in its ad_lay frame and starts the request;
 * the view is remembered only once it has loaded. showBanner must come after that. It hides the
 * shimmer placeholder and shows the frame, or it reports failure if no loaded banner sits in that
 * frame.
 */
package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.roblox.boysskins.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdConfig {
    private AdView adView;

    public interface LoadListener {
        void onAdLoaded(String s);
        void onAdFailed(String s);
    }

    public interface ShowListener {
        void onAdFailedToShow(String s);
        void onAdShowed(String s);
    }

    // layoutId must hold an ad_lay frame.
    public void loadBanner(Activity activity, String bannerId, ViewGroup container, int layoutId, LoadListener l) {
        // Cleared first so that a banner from an earlier call can never be shown while this one
        // loads.
        adView = null;
        container.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutId, container);
        ViewGroup frame = container.findViewById(R.id.ad_lay);
        AdView view = new AdView(activity);
        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId(bannerId);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView = view;
                l.onAdLoaded("AdMob");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                l.onAdFailed(error.getMessage());
            }
        });
        frame.addView(view);
        view.loadAd(new AdRequest.Builder().build());
    }

    public void showBanner(Activity activity, ViewGroup container, int shimmerId, int adLayId, ShowListener l) {
        View frame = container.findViewById(adLayId);
        // The parent check rejects a banner that was loaded into a different container's frame.
        if (adView == null || adView.getParent() != frame) {
            l.onAdFailedToShow("Banner ad not loaded");
            return;
        }
        container.findViewById(shimmerId).setVisibility(View.GONE);
        frame.setVisibility(View.VISIBLE);
        l.onAdShowed("AdMob");
    }
}
