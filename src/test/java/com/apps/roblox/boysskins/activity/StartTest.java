package com.apps.roblox.boysskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.roblox.boysskins.R;
import com.apps.roblox.boysskins.data.RBBSSkin;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ScreenTestBase {

    @Test
    public void firstStartOpensIntroThenMainAndStoresSettings() throws Exception {
        assertEquals(RBBS_IntroActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(server.token(), RBBS_WelcomeActivity.prefsManager.getApiToken());
        assertTrue(RBBS_WelcomeActivity.prefsManager.isAdsEnabled());
        assertTrue(RBBS_WelcomeActivity.canShowAd);
        RBBS_WelcomeActivity.prefsManager.setIntroShown(true);
        assertEquals(RBBS_MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void serverDownStillRoutesWithStoredSettings() throws Exception {
        launch();
        server.stop();
        assertEquals(RBBS_IntroActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(server.token(), RBBS_WelcomeActivity.prefsManager.getApiToken());
    }

    /** Clicks the button of the intro page whose title is that page's. */
    private static void clickPage(RBBS_IntroActivity intro, int page) {
        String title = intro.getResources().getStringArray(R.array.intro_titles)[page];
        ViewGroup pager = intro.binding.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((TextView) child.findViewById(R.id.intro_title)).getText().toString().equals(title))
                child.findViewById(R.id.intro_button).performClick();
        }
    }

    @Test
    public void nextThroughLastPageAndBackOpenMainAndMarkIntroShown() throws Exception {
        launch();
        RBBS_IntroActivity intro = open(RBBS_IntroActivity.class, null);
        for (int page = 0; page < 3; page++) {
            clickPage(intro, page);
            assertEquals(page + 1, intro.binding.pager.getCurrentItem());
        }
        assertFalse(RBBS_WelcomeActivity.prefsManager.isIntroShown());
        clickPage(intro, 3);
        assertEquals(RBBS_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(RBBS_WelcomeActivity.prefsManager.isIntroShown());

        RBBS_WelcomeActivity.prefsManager.setIntroShown(false);
        intro = open(RBBS_IntroActivity.class, null);
        intro.onBackPressed();
        assertEquals(RBBS_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(RBBS_WelcomeActivity.prefsManager.isIntroShown());
    }

    @Test
    public void dotsHideOnTheAdPageOnlyWhileItsAdHasNotLoaded() throws Exception {
        launch();
        RBBS_IntroActivity intro = open(RBBS_IntroActivity.class, null);
        waitFor(intro.pagerAdapter::isAdLoaded);
        intro.binding.pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, intro.binding.dotsIndicator.getVisibility());

        server.settings.put("native_ad_id", "");
        launch();
        intro = open(RBBS_IntroActivity.class, null);
        intro.binding.pager.setCurrentItem(2);
        assertEquals(View.GONE, intro.binding.dotsIndicator.getVisibility());
        intro.binding.pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, intro.binding.dotsIndicator.getVisibility());
    }

    /** Position 6 of a grid is a native-ad slot: the full row, showing the ad's placeholder. */
    private static void assertAdSlot(RecyclerView grid) throws InterruptedException {
        item(grid, 6);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup slot = (ViewGroup) item(grid, 6);
        assertEquals(grid.getWidth(), slot.getWidth());
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void mainGridListsTheServersSkinsWithAdSlotsAndATapOpensThatSkin() throws Exception {
        launch();
        RecyclerView grid = open(RBBS_MainActivity.class, null).findViewById(R.id.recycler_view);
        assertAdSlot(grid);
        item(grid, 6).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        item(grid, 7).performClick();
        Intent intent = nextStarted();
        assertEquals(RBBS_CategoryViewDataActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<RBBSSkin> skins = (ArrayList<RBBSSkin>) intent.getSerializableExtra("skinArrayList");
        assertEquals(23, skins.size());
        assertEquals(-1, skins.get(6).getSkinId());
        assertEquals("Street Skater", ((RBBSSkin) intent.getSerializableExtra("skinObject")).getSkinName());
        assertAdSlot(open(RBBS_CategoryViewDataActivity.class, intent).binding.recyclerView);

        server.settings.put("ads_enabled", "false");
        intent = skinScreen(1);
        skins = (ArrayList<RBBSSkin>) intent.getSerializableExtra("skinArrayList");
        assertEquals(20, skins.size());
        assertEquals("Red Knight", ((RBBSSkin) intent.getSerializableExtra("skinObject")).getSkinName());
    }
}
