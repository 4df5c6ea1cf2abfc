/*
 * Wraps the AdLoader builder to request one native ad per load call. It passes the ad to the
 * listener with the source "AdMob", or the error message if the request fails. It keeps no state,
 * so each call is independent.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdLoader {
    public interface NativeAdLoadListener {
        void onAdLoaded(NativeAd nativeAd, String source);
        void onAdFailed(String message);
    }

    public void load(Context context, String adUnitId, NativeAdLoadListener l) {
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> l.onAdLoaded(nativeAd, "AdMob"))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        l.onAdFailed(error.getMessage());
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
