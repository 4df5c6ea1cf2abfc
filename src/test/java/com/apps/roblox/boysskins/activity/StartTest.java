package com.apps.roblox.boysskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.roblox.boysskins.R;
import com.apps.roblox.boysskins.data.RBBSSkin;

import java.util.ArrayList;

import org.junit.Test;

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

    @Test
    public void mainGridListsTheServersSkinsAndATapOpensThatSkin() throws Exception {
        Intent intent = skinScreen(1);
        assertEquals(RBBS_CategoryViewDataActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<RBBSSkin> skins = (ArrayList<RBBSSkin>) intent.getSerializableExtra("skinArrayList");
        assertEquals(20, skins.size());
        assertEquals("Red Knight", ((RBBSSkin) intent.getSerializableExtra("skinObject")).getSkinName());
    }
}
