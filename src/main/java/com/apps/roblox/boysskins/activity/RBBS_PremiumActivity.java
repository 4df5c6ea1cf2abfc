/*
 * Premium offer screen: the close button finishes it, and the buy button starts a purchase of the
 * "remove_ads" product through StoreBilling. A paid result sets premium in the shared prefs and
 * closes the screen. Otherwise the status line shows the failure text and the user can try again.
 */
package com.apps.roblox.boysskins.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.AnalyticsLogger;
import app.core.DebouncedClickListener;

import base.BaseActivity;

import billing.StoreBilling;

import com.apps.roblox.boysskins.R;

import prefs.PrefsManager;

/** Offers removing the ads. Only a paid purchase turns premium on. */
public class RBBS_PremiumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        // Created here when still null, because the purchase result writes to it.
        if (RBBS_WelcomeActivity.prefsManager == null)
            RBBS_WelcomeActivity.prefsManager = new PrefsManager(this);
        TextView statusText = findViewById(R.id.premium_status);
        findViewById(R.id.close_button).setOnClickListener(v -> finish());
        findViewById(R.id.buy_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                AnalyticsLogger.instance.logEvent(RBBS_PremiumActivity.this, "premium_buy_click");
                // Premium is written only on a paid result; the other screens read isPremium to
                // decide whether to show ads.
                StoreBilling.purchase(RBBS_PremiumActivity.this, "remove_ads", paid -> {
                    if (paid) {
                        RBBS_WelcomeActivity.prefsManager.setPremium(true);
                        finish();
                    } else {
                        statusText.setText(R.string.purchase_failed);
                    }
                });
            }
        });
    }
}
