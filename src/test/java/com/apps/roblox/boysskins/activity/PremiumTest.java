/*
 * Tests the premium purchase screen, opened directly after a launch; StoreBilling's static test
 * switch decides whether the purchase is paid.
 */
package com.apps.roblox.boysskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import billing.StoreBilling;

import com.apps.roblox.boysskins.R;

import org.junit.Test;

public class PremiumTest extends ScreenTestBase {

    @Test
    public void unpaidPurchaseChangesNothingAndSaysSo() throws Exception {
        launch();
        RBBS_PremiumActivity premium = open(RBBS_PremiumActivity.class, null);
        premium.findViewById(R.id.buy_button).performClick();
        // Runs the looper for the full 5 s, so any late purchase result would have arrived before
        // the checks.
        waitFor(() -> false);
        assertFalse(RBBS_WelcomeActivity.prefsManager.isPremium());
        assertEquals(premium.getString(R.string.purchase_failed), ((TextView) premium.findViewById(R.id.premium_status)).getText().toString());
    }

    @Test
    public void paidPurchaseTurnsPremiumOnAndHidesRemoveAds() throws Exception {
        // The switch is static, so finally resets it even when an assertion fails, which keeps
        // other tests unpaid.
        StoreBilling.setPaidForTest(true);
        try {
            launch();
            RBBS_PremiumActivity premium = open(RBBS_PremiumActivity.class, null);
            premium.findViewById(R.id.buy_button).performClick();
            waitFor(premium::isFinishing);
            assertTrue(RBBS_WelcomeActivity.prefsManager.isPremium());
        } finally {
            StoreBilling.setPaidForTest(false);
        }
        // The premium flag outlives the new launch in skinScreen, and with it the remove ads
        // button is hidden even though the server's show_remove_ads is unchanged.
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, skinScreen(0));
        assertEquals(View.GONE, screen.binding.removeAdsButton.getVisibility());
    }
}
