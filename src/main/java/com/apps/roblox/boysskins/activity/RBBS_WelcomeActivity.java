package com.apps.roblox.boysskins.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ads.AdConfig;
import ads.InterstitialAdManager;

import app.core.ApiManager;
import app.core.ConsentManager;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.apps.roblox.boysskins.R;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsManager;
import prefs.UserSettings;

/**
 * The launcher. It creates the services that every screen reads from these fields, asks consent,
 * registers the app with the API server and stores the settings it returns, loads the first
 * interstitial and opens the intro on the first run, the main screen after that.
 */
public class RBBS_WelcomeActivity extends BaseActivity {
    public static PrefsManager prefsManager;
    public static UserSettings userSettings;
    public static ApiManager apiManager;
    public static AdConfig adConfig;
    public static InterstitialAdManager interstitialAdManager;
    /** Turns true once an interstitial has loaded; the skin screen clears it after a show. */
    public static boolean canShowAd = false;
    public static int adCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        prefsManager = new PrefsManager(this);
        userSettings = new UserSettings(this);
        apiManager = new ApiManager();
        adConfig = new AdConfig();
        interstitialAdManager = new InterstitialAdManager();
        ConsentManager.getInstance(this).requestConsent(this, formError -> registerApp());
    }

    private void registerApp() {
        apiManager.reportAppView(this, new ApiManager.ApiListener() {
            @Override
            public void onStringResult(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (reply.getString("message").trim().equalsIgnoreCase("success")) {
                        prefsManager.saveSettings(reply);
                    }
                } catch (JSONException e) {
                    Log.e("WelcomeActivity", "settings: " + e.getMessage());
                }
                openNextScreen();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Server down: go on with the settings already stored.
                Log.e("WelcomeActivity", "failure: " + error);
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        if (prefsManager.isAdsEnabled() && !prefsManager.isPremium()
                && Boolean.TRUE.equals(prefsManager.getInterstitialEnabled())
                && ConsentManager.getInstance(this).canRequestAds()) {
            interstitialAdManager.load(this, prefsManager.getInterstitialAdId(), new InterstitialAdManager.AdLoadListener() {
                @Override
                public void onAdLoaded(String source) {
                    canShowAd = true;
                }

                @Override
                public void onAdFailed(String message) {
                    Log.e("WelcomeActivity", "onAdFailed: " + message);
                }
            });
        }
        startActivity(new Intent(this, prefsManager.isIntroShown() ? RBBS_MainActivity.class : RBBS_IntroActivity.class));
        finish();
    }
}
