/*
 * Shows one skin passed in through the intent, lets the user download its image into a named
 * folder under the public Downloads directory, and opens the saved file in an image viewer. On
 * creation a background scan of that folder sets status to the download label or the delete label.
 * The download button reads that status together with the premium and ads flags, and then starts a
 * download, opens the saved file or shows the premium sheet. A download shows a progress dialog
 * that cannot be cancelled, driven by the download service callbacks; on completion it flips
 * status and reports the download to the API. Shared objects held in static fields of the welcome
 * activity are created here when they are still null.
 */
package com.apps.roblox.boysskins.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import ads.AdConfig;
import ads.InterstitialAdManager;

import app.ads.AdsApplication;

import base.BaseActivity;

import com.apps.roblox.boysskins.data.RBBSSkin;
import com.apps.roblox.boysskins.extra.RBBS_DownloadService;
import com.bumptech.glide.Glide;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import app.core.AnalyticsLogger;
import app.core.ApiManager;

import databinding.ActivityDownloadBinding;

import dialog.BottomSheet;

import com.android.volley.VolleyError;

import prefs.PrefsManager;
import prefs.UserSettings;

import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import favorites.FavoritesStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RBBS_DownloadActivity extends BaseActivity {

    /**
     * Read from the "dataObject" intent extra in initData; setupSkinView and every click handler
     * use it, so callers must always supply that extra.
     */
    RBBSSkin skin;
    ActivityDownloadBinding binding;
    /**
     * Set just before the file is handed to a viewer; onPause then turns app-wide ads off, and
     * onResume clears the flag and turns them back on.
     */
    boolean downloadStarted = false;

    /**
     * Store of skin ids the user has unlocked, read by isPurchased and written by the premium
     * sheet's unlock action.
     */
    private FavoritesStore purchaseManager;
    /**
     * Last list read from purchaseManager, refreshed in isPurchased and onResume.
     */
    private ArrayList<Integer> purchasedSkins;

    private BottomSheet bottomSheet;
    public Dialog dialog;
    /**
     * Runs the folder scan off the main thread; shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts the scan result back to the main thread, where the views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until the scan posts its result, then the localized download label when no file exists
     * or the delete label when it does; onCompleted also sets the delete label. Checks compare it
     * trimmed and case-insensitively with the download string.
     */
    private String status;
    /**
     * Views inside the progress dialog, assigned in setupDialog and updated by updateProgressUi.
     */
    MaterialTextView titleText, progressText;
    MaterialTextView openText;
    ProgressBar progressBar;
    ShapeableImageView closeButton;
    CircularRevealLinearLayout revealLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityDownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: initServices must run before loadBannerAd, which reads prefsManager
        // without a null check, and initData must run before setupSkinView, which uses skin. The
        // scan result is posted to the main handler, so it is applied only after onCreate returns
        // and skin is already set.
        setupWindow();
        initServices();
        initData();
        loadBannerAd();
        scanFilesAsync();
        setupSkinView();
        setupDialog();
    }

    /* ================= INIT ================= */

    private void initServices() {

        // Each shared object is created only when null, so instances the welcome activity already
        // made are reused.
        if (RBBS_WelcomeActivity.interstitialAdManager == null) {
            RBBS_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();
        }
        if (RBBS_WelcomeActivity.adConfig == null) {
            RBBS_WelcomeActivity.adConfig = new AdConfig();
        }

        if (RBBS_WelcomeActivity.prefsManager == null) {
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);
        }
        if (RBBS_WelcomeActivity.userSettings == null) {
            RBBS_WelcomeActivity.userSettings = new UserSettings(this);
        }
        if (RBBS_WelcomeActivity.apiManager == null) {
            RBBS_WelcomeActivity.apiManager = new ApiManager();
        }

        purchaseManager = new FavoritesStore(this);
    }

    private void initData() {

        // A missing extra leaves skin null, and setupSkinView then throws on its first use.
        skin = (RBBSSkin) getIntent().getSerializableExtra("dataObject");
        binding.headerText.setText(StringIds.skin_details);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.infoButton.setOnClickListener(this::onInfoClick);
        binding.installInfoButton.setOnClickListener(this::onInstallInfoClick);
    }

    private void setupSkinView() {
        bottomSheet = new BottomSheet();

        // requireNonNull throws if isPremiumEnabled returns null. The remove-ads button shows only
        // when the premium offer is on and the user is not premium.
        if (Boolean.TRUE.equals(Objects.requireNonNull(RBBS_WelcomeActivity.prefsManager.isPremiumEnabled())) &&
                !RBBS_WelcomeActivity.prefsManager.isPremium()) {
            binding.removeAdsButton.setVisibility(View.VISIBLE);
            binding.removeAdsButton.setOnClickListener(this::onRemoveAdsClick);
        } else {
            binding.removeAdsButton.setVisibility(View.GONE);
        }

        // Using the application context ties the Glide request to the application rather than to
        // this activity's lifecycle.
        Glide.with(getApplicationContext()).load(skin.getSkinThumbnail()).into(binding.skinThumbnail);
        binding.skinName.setText(skin.getSkinName());
        // A marquee scrolls only while the view is selected, hence setSelected(true).
        binding.skinName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        binding.skinName.setSelected(true);
        binding.downloadButton.setOnClickListener(this::onDownloadButtonClick);
    }

    private void setupDialog() {

        // One dialog is built here and reused for every download. Because it cannot be cancelled,
        // it closes only through the close button, a failed download or the open action.
        dialog = new Dialog(this);
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(LayoutIds.dialog_downloading);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogTheme;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        titleText = dialog.findViewById(ViewIds.title_txt);
        revealLayout = dialog.findViewById(ViewIds.active_layout);
        progressBar = dialog.findViewById(ViewIds.progress);
        progressText = dialog.findViewById(ViewIds.progress_text);
        openText = dialog.findViewById(ViewIds.action_btn);

        closeButton = dialog.findViewById(ViewIds.dialog_close_btn);
        closeButton.setOnClickListener(this::onDialogCloseClick);
    }

    private void setupWindow() {
        // Pads the root view by the system bar and cutout insets; the status bar gets a fixed
        // color with light icons turned off.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootView), (v, insets) -> applyInsets(v, insets));
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(ColorIds.statusBar));
    }

    /**
     * Pads the view by the union of the system bar and display cutout insets, then returns the
     * insets unchanged so child views still receive them.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets bars =
                insets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    /* ================= DOWNLOAD FLOW ================= */

    private void onDownloadButtonClick(View view) {

        // Guard for the shared preferences object before any flag is read below.
        if (RBBS_WelcomeActivity.prefsManager == null) {
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);
        }
        // Until the folder scan has posted status, a tap does nothing.
        if (status == null) return;

        // Decision table. A premium user always goes straight to handleDownloadStatus. When
        // premium or ads are on for a non-premium user, a skin that is not yet downloaded, not
        // "Free" and not unlocked opens the premium sheet; an already downloaded skin opens its
        // file. Example: premium enabled, user not premium, type "Premium", status "Download"
        // leads to the sheet. With neither flag on, every tap goes to handleDownloadStatus.
        if (Boolean.TRUE.equals(RBBS_WelcomeActivity.prefsManager.isPremiumEnabled())) {

            if (RBBS_WelcomeActivity.prefsManager.isPremium()) {
                handleDownloadStatus(skin.getSkinBundle());
            } else {
                if (status.trim().equalsIgnoreCase(getString(StringIds.download))) {

                    // The type is matched trimmed and case-insensitively against "Free"; any other
                    // value counts as locked.
                    if (!skin.getSkinType().trim().equalsIgnoreCase("Free") && !isPurchased()) {
                        showPremiumSheet();
                    } else {
                        handleDownloadStatus(skin.getSkinBundle());
                    }
                } else {
                    openDownloadedImage();
                }
            }
        } else if (RBBS_WelcomeActivity.prefsManager.isAdsEnabled()) {

            if (status.trim().equalsIgnoreCase(getString(StringIds.download))) {

                if (!skin.getSkinType().trim().equalsIgnoreCase("Free") && !isPurchased()) {
                    showPremiumSheet();
                } else {
                    handleDownloadStatus(skin.getSkinBundle());
                }
            } else {
                openDownloadedImage();
            }
        } else {
            handleDownloadStatus(skin.getSkinBundle());
        }
    }

    /**
     * Downloads when status is the download label and otherwise opens the existing file, so the
     * same button serves both states.
     */
    private void handleDownloadStatus(String url) {

        if (status.trim().equalsIgnoreCase(getString(StringIds.download))) {
            beginDownload(url);
        } else {
            openDownloadedImage();
        }
    }

    private void showPremiumSheet() {

        // The isAdded check keeps the fragment from being shown twice; the listener is set on
        // every call and replaces the previous one.
        if (!bottomSheet.isAdded()) {
            bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        }

        bottomSheet.setListener(new BottomSheet.Listener() {
            @Override
            public void onPremiumClick() {
                AnalyticsLogger.instance.logEvent(RBBS_DownloadActivity.this, "bottom_bar_remove_ads_click");
                AnalyticsLogger.instance.logEvent(RBBS_DownloadActivity.this, "premium_screen_open");
                startActivity(new Intent(RBBS_DownloadActivity.this, RBBS_PremiumActivity.class));
            }

            @Override
            public void onUnlockClick() {

                // Unlocking records the id once and then continues the normal flow, so later taps
                // pass the isPurchased check and skip the sheet.
                if (!isPurchased()) {
                    purchaseManager.markPurchased(skin.getSkinId());
                }
                handleDownloadStatus(skin.getSkinBundle());
            }
        });
    }

    /* ================= DOWNLOAD ================= */

    private void beginDownload(String url) {

        // dialog is null only before setupDialog runs; in that case the tap does nothing.
        if (dialog != null) {
            dialog.show();
            startDownload(url);
        }
    }

    private void startDownload(String url) {

        // Target folder is Downloads/<folder_name>, created if it does not exist yet.
        File directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + "/" + getString(StringIds.folder_name));

        if (!directory.exists()) directory.mkdirs();

        // The file is named "<skinId>.png", e.g. id 42 gives "42.png", the same name the scan and
        // openDownloadedImage look for.
        File file = new File(directory.getAbsolutePath(), skin.getSkinId() + ".png");

        RBBS_DownloadService.DownloadRequest request =
                new RBBS_DownloadService.DownloadRequest(url, file.getAbsolutePath());

        request.setNotify(false);

        // onProgress drives the dialog, and onFailed closes it and shows a toast. onCompleted
        // leaves the dialog open for the open action shown at 100%, flips status so the next tap
        // opens the file, and reports the download.
        RBBS_DownloadService.Downloader.start(request, new RBBS_DownloadService.DownloadCallback() {

            @Override
            public void onProgress(int percent) {
                updateProgressUi(percent);
            }

            @Override
            public void onFailed() {
                dismissDialog();
                Toast.makeText(RBBS_DownloadActivity.this, StringIds.download_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {

                // Any exception while handling completion closes the dialog and is logged instead
                // of propagating.
                try {
                    status = getString(StringIds.delete);
                    binding.statusText.setText(status);
                    reportDownload(skin.getSkinId());
                    Toast.makeText(RBBS_DownloadActivity.this, StringIds.download_completed, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    dismissDialog();
                    Log.e("DownloadActivity", "onPostExecute: " + e.getMessage());
                }
            }

            // A cancelled download changes neither the dialog nor status.
            @Override
            public void onCancelled() {

            }
        }).execute(this);
    }

    /**
     * Shows the percent followed by the completed label, e.g. 40 gives "40%" plus that label. Only
     * at exactly 100 does it hide the progress area, retitle the dialog and reveal the open
     * action.
     */
    private void updateProgressUi(int p) {

        progressBar.setProgress(p);
        progressText.setText(p + "%" + getString(StringIds.completed));

        if (p == 100) {
            revealLayout.setVisibility(View.GONE);
            titleText.setText(StringIds.download_finished);
            openText.setVisibility(View.VISIBLE);
            openText.setOnClickListener(this::onOpenAfterDownloadClick);
        }
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Sets downloadStarted before leaving, so onPause disables ads while the viewer is in front.
     */
    private void openDownloadedImage() {

        downloadStarted = true;

        File directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + "/" + getString(StringIds.folder_name));

        File file = new File(directory, skin.getSkinId() + ".png");

        // Exposes the file through the FileProvider whose authority is the package name plus
        // ".provider"; getUriForFile throws IllegalArgumentException if the provider's paths do
        // not cover this folder.
        Uri uri = FileProvider.getUriForFile(
                this,
                getApplicationContext().getPackageName() + ".provider",
                file);

        startActivity(ShareCompat.IntentBuilder.from(this).setStream(uri).getIntent()
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Sends the skin id with the stored API token; a response is only logged and errors are
     * dropped.
     */
    private void reportDownload(int skinId) {

        RBBS_WelcomeActivity.apiManager.requestDownload(
                this,
                RBBS_WelcomeActivity.prefsManager.getApiToken(),
                skinId,
                new ApiManager.ApiListener() {
                    @Override
                    public void onStringResult(String response) {
                        Log.e("DownloadActivity", "response: " + response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Same call pattern as reportDownload but with the id as a string, and it logs failures too.
     */
    private void reportSkinOpen(String skinId) {

        RBBS_WelcomeActivity.apiManager.markViewed(
                this,
                RBBS_WelcomeActivity.prefsManager.getApiToken(),
                skinId,
                new ApiManager.ApiListener() {
                    @Override
                    public void onStringResult(String response) {
                        Log.e("DownloadActivity", "response: " + response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("DownloadActivity", "failure: " + error);
                    }
                });
    }

    /* ================= FILE SCAN ================= */

    public void scanFilesAsync() {
        executor.execute(this::scanDownloadedFiles);
    }

    /**
     * Lists only names ending in ".png" (case-sensitive). listFiles returns null if the folder
     * cannot be read, and that null is passed on to be handled on the main thread.
     */
    private void scanDownloadedFiles() {

        File dir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getString(StringIds.folder_name));

        if (!dir.exists()) dir.mkdirs();

        File[] files = dir.listFiles((d, n) -> n.endsWith(".png"));

        mainHandler.post(() -> updateStatusFromFiles(files));
    }

    /**
     * A null array counts as empty, giving the download label. The match is on the exact name: for
     * skin 7 only "7.png" counts, not "17.png".
     */
    private void updateStatusFromFiles(File[] files) {

        List<String> fileNames = new ArrayList<>();

        if (files != null) {
            for (File f : files) fileNames.add(f.getName());
        }

        if (fileNames.contains(skin.getSkinId() + ".png")) {
            status = getString(StringIds.delete);
        } else {
            status = getString(StringIds.download);
        }

        binding.statusText.setText(status);
    }

    /**
     * Re-reads the stored ids on every call; any exception counts as not unlocked, which sends a
     * locked skin to the premium sheet.
     */
    private boolean isPurchased() {
        try {
            purchasedSkins = purchaseManager.getPurchasedIds();
            return purchasedSkins.contains(skin.getSkinId());
        } catch (Exception e) {
            Log.e("DownloadActivity", "gsPurchasingCheck: " + e.getMessage());
            return false;
        }
    }

    /**
     * Hides the banner for premium users or when ads are off. Otherwise it loads only when the
     * banner flag is TRUE, treating null as off, and requireNonNull throws if the banner id is
     * null. A failed load or failed show hides the banner again.
     */
    private void loadBannerAd() {

        if (!RBBS_WelcomeActivity.prefsManager.isAdsEnabled() ||
                RBBS_WelcomeActivity.prefsManager.isPremium()) {
            binding.adBanner.setVisibility(View.GONE);
            return;
        }

        if (Boolean.TRUE.equals(RBBS_WelcomeActivity.prefsManager.isBannerEnabled())) {
            binding.adContainer.setVisibility(View.VISIBLE);

            if (RBBS_WelcomeActivity.adConfig == null) {
                RBBS_WelcomeActivity.adConfig = new AdConfig();
            }
            RBBS_WelcomeActivity.adConfig.loadBanner(
                    this,
                    Objects.requireNonNull(RBBS_WelcomeActivity.prefsManager.getBannerId()),
                    binding.adContainer,
                    LayoutIds.banner_adlayout,
                    new AdConfig.LoadListener() {

                        @Override
                        public void onAdLoaded(String source) {

                            Log.e("DownloadActivity", "onAdLoaded: " + source);
                            RBBS_WelcomeActivity.adConfig.showBanner(
                                    RBBS_DownloadActivity.this,
                                    binding.adContainer,
                                    ViewIds.banner_shimmer,
                                    ViewIds.ad_lay,
                                    new AdConfig.ShowListener() {
                                        @Override
                                        public void onAdFailedToShow(String message) {
                                            binding.adBanner.setVisibility(View.GONE);
                                            Log.e("DownloadActivity", "onAdFailedToShow: " + message);
                                        }

                                        @Override
                                        public void onAdShowed(String source) {
                                            Log.e("DownloadActivity", "onAdShowed: " + source);
                                        }
                                    });
                        }

                        @Override
                        public void onAdFailed(String source) {
                            binding.adBanner.setVisibility(View.GONE);
                            Log.e("DownloadActivity", "onAdFailed: " + source);
                        }
                    });
        }
    }

    /**
     * Makes the button clickable again; when leaving for the viewer, ads are switched off app-wide
     * until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        binding.downloadButton.setClickable(true);
        if (downloadStarted) {
            AdsApplication.adsEnabled=false;
        }
    }

    /* ================= CLICKS ================= */

    @Override
    protected void onResume() {
        super.onResume();
        binding.downloadButton.setClickable(true);
        // Refreshes the cached ids, picking up unlocks or purchases made on other screens.
        purchasedSkins = purchaseManager.getPurchasedIds();
        // Coming back from the viewer clears the flag and turns ads back on.
        if (downloadStarted) {
            downloadStarted = false;
            AdsApplication.adsEnabled = true;

        }
    }

    @Override
    protected void onDestroy() {
        // shutdown accepts no new scans but does not interrupt one already running.
        executor.shutdown();
        super.onDestroy();
    }

    private void onRemoveAdsClick(View v) {
        AnalyticsLogger.instance.logEvent(this, "download_remove_ads_click");
        AnalyticsLogger.instance.logEvent(this, "premium_screen_open");
        startActivity(new Intent(this, RBBS_PremiumActivity.class));
    }

    /**
     * Closing only hides the dialog; status is left unchanged.
     */
    private void onDialogCloseClick(View v) {
        dialog.dismiss();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onInfoClick(View v) {
        AnalyticsLogger.instance.logEvent(this, "download_info_click");
        AnalyticsLogger.instance.logEvent(this, "info_screen_open");
        startActivity(new Intent(this, RBBS_InfoActivity.class));
    }

    private void onInstallInfoClick(View v) {
        AnalyticsLogger.instance.logEvent(this, "install_info_click");
        AnalyticsLogger.instance.logEvent(this, "info_screen_open");
        startActivity(new Intent(this, RBBS_InfoActivity.class));
    }

    /**
     * Logs the view with the API, opens the file, then closes the dialog.
     */
    private void onOpenAfterDownloadClick(View v) {
        reportSkinOpen(String.valueOf(skin.getSkinId()));
        openDownloadedImage();
        dialog.dismiss();

    }
}
