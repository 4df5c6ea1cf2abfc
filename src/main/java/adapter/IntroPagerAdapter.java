/*
 * Supplies the four pages of the intro ViewPager and, when the prefs allow it, one native ad for
 * page 2. The constructor starts the ad request at once. The ad may arrive before or after page 2
 * is inflated, so both the load callback and instantiateItem call showNativeAd, which draws only
 * when both the ad and the page's ad frame exist. Button taps go to the Listener: Continue on page
 * 2, Next on the other pages.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import ads.NativeAdLoader;

import com.apps.roblox.boysskins.R;
import com.apps.roblox.boysskins.activity.RBBS_WelcomeActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import databinding.ActivityIntroBinding;

import prefs.PrefsManager;

/**
 * The four intro pages. Page 2 is the ad page: it carries Continue instead of Next and, when the
 * intro ad is on, ads are on and the user is not premium, a native ad.
 */
public class IntroPagerAdapter extends PagerAdapter {
    public interface Listener {
        void onNextClick();

        void onContinueClick();
    }

    /**
     * Zero-based, so this is the third of the four pages.
     */
    private static final int AD_PAGE = 2;

    private final Activity activity;
    private final ActivityIntroBinding binding;
    private final Listener listener;
    /**
     * Set by the loader callback; non-null means an ad is ready to draw.
     */
    private NativeAd nativeAd;
    /**
     * Ad container of the most recently inflated page 2; null until that page has been built.
     */
    private FrameLayout adFrame;

    public IntroPagerAdapter(Activity activity, ActivityIntroBinding binding, Listener listener) {
        this.activity = activity;
        this.binding = binding;
        this.listener = listener;
        PrefsManager prefs = RBBS_WelcomeActivity.prefsManager;
        // Boolean.TRUE.equals treats a null intro-ad setting as off, so an unset value never
        // starts a request.
        if (Boolean.TRUE.equals(prefs.isIntroAdEnabled()) && prefs.isAdsEnabled() && !prefs.isPremium()) {
            new NativeAdLoader().load(activity, prefs.getNativeAdId(), new NativeAdLoader.NativeAdLoadListener() {
                @Override
                public void onAdLoaded(NativeAd ad, String source) {
                    nativeAd = ad;
                    showNativeAd();
                    // The indicator is shown here only if the user is already on the ad page when
                    // the ad arrives.
                    if (binding.pager.getCurrentItem() == AD_PAGE) binding.dotsIndicator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailed(String message) {
                }
            });
        }
    }

    /**
     * True once the load callback has delivered an ad.
     */
    public boolean isAdLoaded() {
        return nativeAd != null;
    }

    private void showNativeAd() {
        // Either order of arrival works: whichever of the ad and the frame comes second triggers
        // the draw.
        if (adFrame == null || nativeAd == null) return;
        NativeAdView adView = new NativeAdView(activity);
        adView.setNativeAd(nativeAd);
        adFrame.addView(adView);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Title and text come from two parallel string arrays indexed by position 0 to 3, so each
        // array needs at least four entries.
        View page = LayoutInflater.from(activity).inflate(R.layout.intro_page, container, false);
        ((TextView) page.findViewById(R.id.intro_title)).setText(activity.getResources().getStringArray(R.array.intro_titles)[position]);
        ((TextView) page.findViewById(R.id.intro_text)).setText(activity.getResources().getStringArray(R.array.intro_texts)[position]);
        Button button = page.findViewById(R.id.intro_button);
        if (position == AD_PAGE) {
            button.setText(R.string.continue_label);
            button.setOnClickListener(v -> listener.onContinueClick());
            // Kept so that an ad arriving later can still be added to this page.
            adFrame = page.findViewById(R.id.intro_ad);
            showNativeAd();
        } else {
            button.setOnClickListener(v -> listener.onNextClick());
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself, which is what
        // isViewFromObject compares against.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
