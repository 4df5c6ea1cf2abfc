/*
 * Shows one skin passed in through the intent: its thumbnail, name, view and like counts, a like
 * button, and a two-column grid of the related skins. From here the user can open the download,
 * info, premium or another skin's screen. onCreate must keep its order: initServices fills the
 * static ad, prefs, settings and API objects on RBBS_WelcomeActivity that the interstitial and
 * remove-ads checks read, and bindSkinDetails reads the extras that the like button and grid
 * depend on. A like tap updates FavoritesStore and the icon at once, then reports the change to
 * the server, and a successful reply rebuilds the grid. Showing an interstitial resets the static
 * canShowAd flag, adCounter and the pending-ad setting.
 */
package com.apps.roblox.boysskins.activity;

import res.ColorIds;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseActivity;

import adapter.SkinAdapter;

import com.apps.roblox.boysskins.data.RBBSSkin;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;

import databinding.CategoryViewBinding;

import app.core.ApiManager;
import app.core.AnalyticsLogger;

import favorites.FavoritesStore;

import ads.AdConfig;
import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import com.android.volley.VolleyError;

import prefs.PrefsManager;
import prefs.UserSettings;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RBBS_CategoryViewDataActivity extends BaseActivity {

    /**
     * Related skins from the intent extra; the adapter, the span lookup and openRelatedSkin all
     * index into it by position.
     */
    ArrayList<RBBSSkin> skins;
    /**
     * The skin shown on this screen, read from the skinObject extra.
     */
    RBBSSkin skin;
    CategoryViewBinding binding;
    /**
     * Cached liked ids, re-read after each store change and on resume; toggleLike picks its branch
     * from this cache.
     */
    ArrayList<Integer> likedSkinIds;

    /**
     * Starts true, and is true again on every resume. toggleLike clears it when it takes an early
     * return and sets it back to true otherwise.
     */
    boolean skipNextToggle = true;

    /**
     * Created anew in initServices for each activity instance, unlike the shared statics.
     */
    private FavoritesStore favoritesStore;
    private SkinAdapter skinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; setupWindow then pads the root so views stay
        // clear of them.
        EdgeToEdge.enable(this);
        binding = CategoryViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWindow();
        initServices();
        showInterstitialAd();
        bindSkinDetails();
        setupLikeButton();
        setupRecyclerView();
        setupActionButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Likes and favorites are re-read on every resume, so changes made while another screen
        // was in front show up here, on the like button too.
        likedSkinIds = favoritesStore.getLikedSkinIds();
        binding.likeButton.setImageResource(likedSkinIds.contains(skin.getSkinId()) ? DrawableIds.liked : DrawableIds.unliked);
        // Resetting the flag means the first tap after returning takes toggleLike's early-return
        // path.
        skipNextToggle = true;
        // The adapter gets a freshly read liked list so its item like states match the store.
        skinAdapter.updateData(favoritesStore.getLikedSkinIds(), skins);
    }

    /**
     * Pads the view by the union of the system bar and cutout insets, so a 24-pixel status bar
     * gives a top padding of 24. The insets are returned unconsumed so child views still receive
     * them.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayout), (v, insets) -> applyWindowInsets(v, insets));
        // Turning off the light status bar appearance gives light icons over the fixed status bar
        // color set next.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(ColorIds.statusBar));
    }

    /**
     * Each shared static service is created only if still null, so an instance built by an earlier
     * screen is reused.
     */
    private void initServices() {
        if (RBBS_WelcomeActivity.interstitialAdManager == null)
            RBBS_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();
        if (RBBS_WelcomeActivity.adConfig == null)
            RBBS_WelcomeActivity.adConfig = new AdConfig();
        if (RBBS_WelcomeActivity.prefsManager == null)
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);
        if (RBBS_WelcomeActivity.userSettings == null)
            RBBS_WelcomeActivity.userSettings = new UserSettings(this);
        if (RBBS_WelcomeActivity.apiManager == null)
            RBBS_WelcomeActivity.apiManager = new ApiManager();
        favoritesStore = new FavoritesStore(this);
    }

    /**
     * Called after every show attempt, successful or not, so another interstitial is requested;
     * load results are only logged.
     */
    private void loadInterstitialAd() {
        RBBS_WelcomeActivity.interstitialAdManager.load(
                this,
                RBBS_WelcomeActivity.prefsManager.getInterstitialAdId(),
                new InterstitialAdManager.AdLoadListener() {
                    @Override
                    public void onAdLoaded(String source) {
                        Log.e("CategoryViewDataActivity", "onAdLoaded: " + source);
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Log.e("CategoryViewDataActivity", "onAdFailed: " + message);
                    }
                });
    }

    /**
     * Shows an interstitial only when ads are enabled, the user is not premium and the
     * interstitial flag is TRUE; a null flag counts as off because of Boolean.TRUE.equals. A
     * pending ad in user settings takes priority over canShowAd, and when neither holds the method
     * returns without showing anything.
     */
    private void showInterstitialAd() {
        if (RBBS_WelcomeActivity.prefsManager.isAdsEnabled() && !RBBS_WelcomeActivity.prefsManager.isPremium()
                && Boolean.TRUE.equals(RBBS_WelcomeActivity.prefsManager.getInterstitialEnabled())) {

            if (RBBS_WelcomeActivity.interstitialAdManager == null)
                RBBS_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();

            InterstitialAdManager.AdShowListener adShowListener;

            if (Boolean.TRUE.equals(RBBS_WelcomeActivity.userSettings.isAdPending())) {
                // A shown ad clears the pending flag, blocks further shows through canShowAd,
                // restarts adCounter at 0 and requests the next ad.
                adShowListener = new InterstitialAdManager.AdShowListener() {
                    @Override
                    public void onAdShowed(String source) {
                        Log.e("CategoryViewDataActivity", "onAdShowed: " + source);
                        RBBS_WelcomeActivity.userSettings.setAdPending(false);
                        RBBS_WelcomeActivity.canShowAd = false;
                        RBBS_WelcomeActivity.adCounter = 0;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShow(String message) {
                        Log.e("CategoryViewDataActivity", "onAdFailedToShow: " + message);
                        loadInterstitialAd();
                    }
                };
            } else if (RBBS_WelcomeActivity.canShowAd) {
                // Same handling as the pending-ad listener, used when canShowAd alone allows the
                // show.
                adShowListener = new InterstitialAdManager.AdShowListener() {
                    @Override
                    public void onAdShowed(String source) {
                        Log.e("CategoryViewDataActivity", "onAdShowed: " + source);
                        RBBS_WelcomeActivity.userSettings.setAdPending(false);
                        RBBS_WelcomeActivity.canShowAd = false;
                        RBBS_WelcomeActivity.adCounter = 0;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShow(String message) {
                        Log.e("CategoryViewDataActivity", "onAdFailedToShow: " + message);
                        loadInterstitialAd();
                    }
                };

            } else {
                return;
            }

            RBBS_WelcomeActivity.interstitialAdManager.show(this, adShowListener);
        }
    }

    /**
     * Each call builds a new adapter and layout manager and requests a new native ad, replacing
     * the previous ones; it runs in onCreate and again after a successful like response.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        skinAdapter = new SkinAdapter(this, skins, RBBS_CategoryViewDataActivity.this::openRelatedSkin);
        binding.recyclerView.setAdapter(skinAdapter);

        // Two columns, where the lookup below gives an entry with skin id -1 a whole row: ids [3,
        // 8, -1, 4] place 3 and 8 side by side, -1 alone, then 4 on the next row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions index straight into skins, so the lookup assumes the adapter shows
                // exactly one item per entry of that list, in the same order.
                return skins.get(position).getSkinId() == -1 ? 2 : 1;
            }
        });
        // Requested only for non-premium users with ads enabled; requireNonNull throws if no
        // native ad id is stored, and a loaded ad is handed to the adapter.
        if (RBBS_WelcomeActivity.prefsManager.isAdsEnabled() && !RBBS_WelcomeActivity.prefsManager.isPremium()) {
            new NativeAdLoader().load(this,
                    Objects.requireNonNull(RBBS_WelcomeActivity.prefsManager.getNativeAdId()),
                    new NativeAdLoader.NativeAdLoadListener() {
                        @Override
                        public void onAdLoaded(NativeAd nativeAd, String source) {
                            Log.e("CategoryViewDataActivity", "onAdLoaded: " + source);
                            skinAdapter.setNativeAd(nativeAd);
                        }

                        @Override
                        public void onAdFailed(String message) {
                            Log.e("CategoryViewDataActivity", "onAdFailed: " + message);
                        }
                    });
        }
    }

    private void bindSkinDetails() {
        // Both extras must be present: skin is dereferenced just below, and skins feeds the
        // adapter built later.
        skins = (ArrayList<RBBSSkin>) getIntent().getSerializableExtra("skinArrayList");
        skin = (RBBSSkin) getIntent().getSerializableExtra("skinObject");

        // The remove-ads button appears only when the flag is TRUE and the user is not premium; a
        // null flag hides it.
        if (Boolean.TRUE.equals(RBBS_WelcomeActivity.prefsManager.getShowRemoveAds()) && !RBBS_WelcomeActivity.prefsManager.isPremium()) {
            binding.removeAdsButton.setVisibility(View.VISIBLE);
            binding.removeAdsButton.setOnClickListener(this::openRemoveAds);
        } else {
            binding.removeAdsButton.setVisibility(View.GONE);
        }

        Glide.with(getApplicationContext())
                .load(skin.getSkinThumbnail())
                .into(binding.thumbnailImage);

        binding.skinNameText.setText(skin.getSkinName());
        binding.skinNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee scrolling only runs while the TextView is selected.
        binding.skinNameText.setSelected(true);
        binding.viewsText.setText(skin.getSkinViews());
        binding.likesText.setText(skin.getSkinLikes());

        binding.downloadButton.setOnClickListener(this::openDownload);
    }

    private void openDownload(View view) {
        // Passes the current skin to the download screen under the dataObject extra.
        AnalyticsLogger.instance.logEvent(this, "download_screen_open");
        Intent dataActivityIntent = new Intent(getApplicationContext(), RBBS_DownloadActivity.class);
        dataActivityIntent.putExtra("dataObject", skin);
        startActivity(dataActivityIntent);
    }

    /**
     * Sets the liked icon when the stored list holds this skin's id, otherwise leaves the layout's
     * default icon. Any exception is logged, and the click listener is then never attached.
     */
    private void setupLikeButton() {
        try {
            likedSkinIds = favoritesStore.getLikedSkinIds();
            if (likedSkinIds.contains(skin.getSkinId())) {
                binding.likeButton.setImageResource(DrawableIds.liked);
            }
            binding.likeButton.setOnClickListener(this::toggleLike);
        } catch (Exception e) {
            Log.e("CategoryViewDataActivity", "bsSetOnClickListener: " + e.getMessage());
        }
    }

    /**
     * Branches on the cached likedSkinIds, not a fresh read. Liking stores the id, shows the liked
     * icon and sends Like; unliking does the reverse and sends Unlike. skipNextToggle then chooses
     * between returning early and falling through to the final reset.
     */
    private void toggleLike(View view) {
        if (!likedSkinIds.contains(skin.getSkinId())) {
            favoritesStore.addLikedSkin(skin.getSkinId());
            binding.likeButton.setImageResource(DrawableIds.liked);
            likedSkinIds = favoritesStore.getLikedSkinIds();
            sendLikeRequest(skin.getSkinId(), "Like");

            // After a resume the flag is true, so a tap on an unliked skin stores the like, clears
            // the flag and returns. If the flag is false and the store now holds the id, the like
            // just added is removed and the icon goes back to unliked, after the Like request was
            // already sent.
            if (skipNextToggle || !likedSkinIds.contains(skin.getSkinId())) {
                skipNextToggle = false;
                return;
            }

            favoritesStore.removeLikedSkin(skin.getSkinId());
            binding.likeButton.setImageResource(DrawableIds.unliked);
            likedSkinIds = favoritesStore.getLikedSkinIds();
        } else {
            favoritesStore.removeLikedSkin(skin.getSkinId());
            binding.likeButton.setImageResource(DrawableIds.unliked);
            likedSkinIds = favoritesStore.getLikedSkinIds();
            sendLikeRequest(skin.getSkinId(), "Unlike");

            // Taken only when the flag is true and the id is still stored after the removal: the
            // like is added back, the liked icon restored and the flag cleared, with the Unlike
            // request already sent.
            if (skipNextToggle && likedSkinIds.contains(skin.getSkinId())) {
                favoritesStore.addLikedSkin(skin.getSkinId());
                binding.likeButton.setImageResource(DrawableIds.liked);
                likedSkinIds = favoritesStore.getLikedSkinIds();

                skipNextToggle = false;
                return;
            }
        }

        // Reached by the unlike path when no early return happens, and by the like path after it
        // undoes the like.
        skipNextToggle = true;
    }

    private void sendLikeRequest(int skinId, String type) {
        // Creates the API manager and prefs if still null, then posts the like or unlike with the
        // stored API token.
        if (RBBS_WelcomeActivity.apiManager == null)
            RBBS_WelcomeActivity.apiManager = new ApiManager();

        if (RBBS_WelcomeActivity.prefsManager == null)
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);

        RBBS_WelcomeActivity.apiManager.likeSkin(this, RBBS_WelcomeActivity.prefsManager.getApiToken(), skinId, type, new ApiManager.ApiListener() {
            @Override
            public void onStringResult(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success means the message field, trimmed, equals success in any letter case;
                    // a missing field or non-JSON reply raises JSONException, which is only
                    // logged.
                    if (object.getString("message").trim().equalsIgnoreCase("success")) {
                        // The counts are set again from the skin object held here, and the grid is
                        // rebuilt, which also requests a new native ad.
                        binding.viewsText.setText(skin.getSkinViews());
                        binding.likesText.setText(skin.getSkinLikes());

                        setupRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.e("CategoryViewDataActivity", "response: " + e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the local like state and icon stay as toggleLike
                // left them.
                Log.e("CategoryViewDataActivity", "failure: " + error.getMessage());
            }
        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Sets the screen title and wires the back and info buttons, with back going through
     * onBackPressed.
     */
    private void setupActionButtons() {
        binding.titleText.setText(StringIds.screenTitle);
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.infoButton.setOnClickListener(this::openInfo);
    }

    /**
     * Logs the click and screen-open events, then opens the info screen.
     */
    private void openInfo(View view) {
        AnalyticsLogger logger = AnalyticsLogger.instance;
        logger.logEvent(this, "info_click");
        logger.logEvent(this, "info_screen_open");
        Intent infoIntent = new Intent(this, RBBS_InfoActivity.class);
        startActivity(infoIntent);
    }

    /**
     * Logs the remove-ads click and premium screen-open events, then opens the premium screen.
     */
    private void openRemoveAds(View view) {
        AnalyticsLogger logger = AnalyticsLogger.instance;
        logger.logEvent(this, "category_view_remove_ads_click");
        logger.logEvent(this, "premium_screen_open");
        Intent removeAdsIntent = new Intent(this, RBBS_PremiumActivity.class);
        startActivity(removeAdsIntent);
    }

    /**
     * Opens this same screen for the skin at the tapped position, passing the whole related list
     * again. finish() closes the current instance, so the back stack does not grow with each
     * related skin opened.
     */
    private void openRelatedSkin(int position) {
        AnalyticsLogger logger = AnalyticsLogger.instance;
        logger.logEvent(this, "related_data_click");
        logger.logEvent(this, "category_view_screen_open");
        Intent intent = new Intent(this, RBBS_CategoryViewDataActivity.class);
        intent.putExtra("skinArrayList", skins);
        intent.putExtra("skinObject", skins.get(position));
        startActivity(intent);
        finish();
    }
}
