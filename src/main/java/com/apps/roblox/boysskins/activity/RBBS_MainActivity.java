/*
 * Main screen: fetches the skin list from the API path, fills a two-column grid and opens the
 * detail screen on a tap. onCreate creates the shared ApiManager and PrefsManager if they are
 * still null. It then wires the grid, decides whether ad rows are used, and starts the native-ad
 * request and the skin request side by side. The skins list is shared by reference with the
 * adapter and the span lookup, so every change to it must be followed by an adapter notification.
 */
package com.apps.roblox.boysskins.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SkinAdapter;

import ads.NativeAdLoader;

import app.core.AnalyticsLogger;
import app.core.ApiManager;

import base.BaseActivity;

import com.android.volley.VolleyError;
import com.apps.roblox.boysskins.R;
import com.apps.roblox.boysskins.data.RBBSSkin;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import prefs.PrefsManager;

/**
 * The skins that the API server lists, in a grid; a tap opens the skin screen. With ads on and no
 * premium, a native-ad slot (skin id -1) follows every sixth skin and takes the full row.
 */
public class RBBS_MainActivity extends BaseActivity {
    /**
     * The same list that the adapter and the span lookup read; it is only appended to, and the
     * adapter is notified after each batch.
     */
    private final ArrayList<RBBSSkin> skins = new ArrayList<>();
    private SkinAdapter skinAdapter;
    /**
     * Set once in onCreate; loadSkins reads it to decide whether to insert ad rows.
     */
    private boolean adSlots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The shared services live in static fields on the launcher; they are created here when
        // still null, so the calls below have something to use.
        if (RBBS_WelcomeActivity.apiManager == null)
            RBBS_WelcomeActivity.apiManager = new ApiManager();
        if (RBBS_WelcomeActivity.prefsManager == null)
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An ad row takes both of the 2 spans, so it fills a whole row; a skin takes one
                // column.
                return skins.get(position).getSkinId() == -1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        skinAdapter = new SkinAdapter(this, skins, this::openSkin);
        recyclerView.setAdapter(skinAdapter);
        // Ad rows and the native-ad request both need ads on and premium off.
        adSlots = RBBS_WelcomeActivity.prefsManager.isAdsEnabled() && !RBBS_WelcomeActivity.prefsManager.isPremium();
        if (adSlots)
            loadNativeAd();
        loadSkins();
    }

    private void loadNativeAd() {
        new NativeAdLoader().load(this, RBBS_WelcomeActivity.prefsManager.getNativeAdId(),
                new NativeAdLoader.NativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd, String source) {
                        // The ad may arrive before or after the skins; setNativeAd redraws, so ad
                        // rows already in the list pick the ad up.
                        skinAdapter.setNativeAd(nativeAd);
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Log.e("MainActivity", "onAdFailed: " + message);
                    }
                });
    }

    private void loadSkins() {
        RBBS_WelcomeActivity.apiManager.fetchSkinPath(this, RBBS_WelcomeActivity.prefsManager.getApiToken(),
                "/json/rblx-skins-data/", 1, new ApiManager.ApiListener() {
                    @Override
                    public void onStringResult(String response) {
                        try {
                            // Each entry in data must carry all eight fields; a missing or
                            // mistyped field throws JSONException, which ends the loop and is
                            // logged.
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                skins.add(new RBBSSkin(o.getInt("skin_id"), o.getString("skin_name"),
                                        o.getString("skin_thumbnail"), o.getString("skin_bundle"),
                                        o.getString("skin_downloads"), o.getString("skin_likes"),
                                        o.getString("skin_views"), o.getString("skin_type")));
                                // Example: with 14 skins, i = 5 and i = 11 pass the test, so the
                                // rows are 6 skins, an ad, 6 skins, an ad and 2 skins, 16 rows in
                                // all.
                                if (adSlots && (i + 1) % 6 == 0)
                                    skins.add(new RBBSSkin(-1, "", "", "", "", "", "", ""));
                            }
                            // One full refresh after the whole batch has been appended.
                            skinAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.e("MainActivity", "response: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("MainActivity", "failure: " + error);
                    }
                });
    }

    /**
     * Ad rows get no click listener in the adapter, so a tap never lands here for them.
     */
    private void openSkin(int position) {
        AnalyticsLogger.instance.logEvent(this, "category_view_screen_open");
        Intent intent = new Intent(this, RBBS_CategoryViewDataActivity.class);
        // The whole list goes along, ad rows with id -1 included, next to the tapped skin.
        intent.putExtra("skinArrayList", skins);
        intent.putExtra("skinObject", skins.get(position));
        startActivity(intent);
    }
}
