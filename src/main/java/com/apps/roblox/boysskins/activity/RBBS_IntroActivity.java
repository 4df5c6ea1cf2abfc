/*
 * Runs the intro as a ViewPager whose pages come from IntroPagerAdapter, tracking the selected
 * page so the adapter's next and continue callbacks can advance it. Next on the last page and the
 * back button both go through goToMain. goToMain records that the intro was shown, opens the main
 * screen without animation and finishes this activity. The dots indicator is hidden on the ad page
 * while that page's ad has not loaded.
 */
package com.apps.roblox.boysskins.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import adapter.IntroPagerAdapter;

import app.core.AnalyticsLogger;

import databinding.ActivityIntroBinding;

import prefs.PrefsManager;

import res.ColorIds;
import res.ViewIds;

public class RBBS_IntroActivity extends AppCompatActivity {

    ActivityIntroBinding binding;
    IntroPagerAdapter pagerAdapter;
    /**
     * Mirrors the selected page; set in onPageSelected and starting at 0, and read by both adapter
     * callbacks.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityIntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWindow();
        setupPager();
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(ViewIds.rootView),
                (v, insets) -> applyInsets(v, insets));
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(ColorIds.statusBar));
    }

    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets bars =
                insets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
    private void setupPager() {
        // Created here if needed, because the page listener and goToMain both read it.
        if (RBBS_WelcomeActivity.prefsManager == null) {
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);
        }
        pagerAdapter = new IntroPagerAdapter(this, binding, new IntroPagerAdapter.Listener() {
            @Override
            public void onNextClick() {
                // Index 3 is treated as the last page: next there leaves the intro, while e.g.
                // next on page 1 moves to page 2.
                if (currentPage == 3) {
                    goToMain();
                } else {
                    binding.pager.setCurrentItem(currentPage + 1);
                }
            }
            @Override
            public void onContinueClick() {
                // Continue always asks for the following page, with no check for the last page.
                binding.pager.setCurrentItem(currentPage + 1);
            }
        });

        binding.pager.setAdapter(pagerAdapter);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // A null intro-ad flag counts as off, so the indicator then stays visible on page
                // 2.
                currentPage = position;
                // Hide the indicator on the ad page while its ad has not loaded
                if (Boolean.TRUE.equals(RBBS_WelcomeActivity.prefsManager.isIntroAdEnabled())
                        && position == 2
                        && RBBS_WelcomeActivity.prefsManager.isAdsEnabled()
                        && !RBBS_WelcomeActivity.prefsManager.isPremium()
                        && !pagerAdapter.isAdLoaded()) {
                    binding.dotsIndicator.setVisibility(View.GONE);
                } else {
                    binding.dotsIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        // Binds the dots to the pager and shows them at start, since page 0 is never the ad page.
        binding.dotsIndicator.setViewPager(binding.pager);
        binding.dotsIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Back never returns to an earlier page; it logs the tap and leaves exactly as finishing
     * would, so the intro is marked as shown.
     */
    @Override
    public void onBackPressed() {
        AnalyticsLogger.instance.logEvent(this, "intro_back_btn_click");
        goToMain();
    }

    private void goToMain() {
        // The shown flag is stored before the main screen starts, so the intro is skipped on later
        // launches that check it.
        RBBS_WelcomeActivity.prefsManager.setIntroShown(true);
        AnalyticsLogger.instance.logEvent(this, "main_screen_open");
        Intent intent = new Intent(this, RBBS_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Adds nothing beyond the framework's default.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
