// Stand-in for the Google Mobile Ads SDK. A load fails only for an empty ad unit id.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
