/*
 * Shows a fixed information text under the same edge-to-edge window setup as the other screens;
 * its close button acts like the system back button.
 */
package com.apps.roblox.boysskins.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import base.BaseActivity;

import databinding.ActivityInfoBinding;

import res.ColorIds;
import res.StringIds;
import res.ViewIds;

@SuppressLint("SetTextI18n")
public class RBBS_InfoActivity extends BaseActivity {

    ActivityInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWindow();
        bindViews();
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootView), (v, insets) -> applyInsets(v, insets));
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(ColorIds.statusBar));
    }

    /**
     * The text comes from a string resource; close delegates to onBackPressed, so it behaves the
     * same as system back.
     */
    private void bindViews() {
        binding.infoText.setText(getResources().getString(StringIds.info_dec));
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    /**
     * Pads the root by the union of system bar and cutout insets and returns the insets unchanged
     * for child views.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets bars =
                insets.getInsets(
                        WindowInsetsCompat.Type.systemBars() |
                                WindowInsetsCompat.Type.displayCutout());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
