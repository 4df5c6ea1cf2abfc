/*
 * Tests the skin screen, opened with the intent that a tap on the main grid produces, through
 * ScreenTestBase's helpers. A like is checked in three places that must agree: the FavoritesStore,
 * the like button's icon read by icon(), and the local server's like count. The related grid's
 * adapter is compared by identity to tell whether a reply rebuilt the list. The counts assume the
 * server's starting data, where skin 1 has 3 likes and 40 views.
 */
package com.apps.roblox.boysskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.roblox.boysskins.R;
import com.apps.roblox.boysskins.data.RBBSSkin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import favorites.FavoritesStore;

public class SkinScreenTest extends ScreenTestBase {

    /**
     * Returns the drawable resource id the like button's current image was created from, for
     * comparison with R.drawable.liked or unliked.
     */
    private static int icon(RBBS_CategoryViewDataActivity screen) {
        return shadowOf(screen.binding.likeButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsItsSkinAndTheDueInterstitial() throws Exception {
        Intent intent = skinScreen(0);
        // The interstitial is due after the launch and the grid tap, and opening the skin screen
        // uses it up.
        assertTrue(RBBS_WelcomeActivity.canShowAd);
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, intent);
        assertFalse(RBBS_WelcomeActivity.canShowAd);
        assertEquals("Blue Ninja", screen.binding.skinNameText.getText().toString());
        assertEquals("40", screen.binding.viewsText.getText().toString());
        assertEquals("3", screen.binding.likesText.getText().toString());
        assertEquals(23, screen.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void likeThenUnlikeChangesStoreIconAndServerCount() throws Exception {
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, skinScreen(0));
        FavoritesStore store = new FavoritesStore(screen);
        RecyclerView.Adapter<?> list = screen.binding.recyclerView.getAdapter();
        screen.binding.likeButton.performClick();
        assertTrue(store.getLikedSkinIds().contains(1));
        assertEquals(R.drawable.liked, icon(screen));
        waitFor(() -> server.count(1, "skin_likes") == 4);
        assertEquals(4, server.count(1, "skin_likes"));
        // A success reply to the like replaces the related grid's adapter, so the new adapter
        // differs from the one saved before the tap.
        waitFor(() -> screen.binding.recyclerView.getAdapter() != list);
        assertNotSame(list, screen.binding.recyclerView.getAdapter());
        // After onResume, the first related row must show its liked mark.
        screen.onResume();
        assertEquals(View.VISIBLE, item(screen.binding.recyclerView, 0).findViewById(R.id.liked_mark).getVisibility());

        screen.binding.likeButton.performClick();
        assertFalse(store.getLikedSkinIds().contains(1));
        assertEquals(R.drawable.unliked, icon(screen));
        waitFor(() -> server.count(1, "skin_likes") == 3);
        assertEquals(3, server.count(1, "skin_likes"));
    }

    @Test
    public void likeRemovedWhileAwayIsLikedAgainOnReturn() throws Exception {
        ActivityController<RBBS_CategoryViewDataActivity> controller =
                Robolectric.buildActivity(RBBS_CategoryViewDataActivity.class, skinScreen(0)).setup();
        RBBS_CategoryViewDataActivity screen = controller.get();
        FavoritesStore store = new FavoritesStore(screen);
        screen.binding.likeButton.performClick();
        // The like is removed while the screen is paused; on resume the screen must read the store
        // again and show the unliked icon.
        controller.pause();
        store.removeLikedSkin(1);
        controller.resume();
        assertEquals(R.drawable.unliked, icon(screen));
        screen.binding.likeButton.performClick();
        assertTrue(store.getLikedSkinIds().contains(1));
        assertEquals(R.drawable.liked, icon(screen));
        // No unlike was sent, so the second like raises the count again: 3, then 4, then 5.
        waitFor(() -> server.count(1, "skin_likes") == 5);
        assertEquals(5, server.count(1, "skin_likes"));
    }

    @Test
    public void replyOtherThanSuccessLeavesTheListAsItWas() throws Exception {
        Intent intent = skinScreen(0);
        // Id 999 is unknown to the server, which replies with a message other than success, so the
        // adapter must stay the very same object.
        intent.putExtra("skinObject", new RBBSSkin(999, "Gone", "", "", "0", "0", "0", "Free"));
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, intent);
        RecyclerView.Adapter<?> list = screen.binding.recyclerView.getAdapter();
        screen.binding.likeButton.performClick();
        // Runs the looper for the full 5 s, so a late reply would already have been handled.
        waitFor(() -> false);
        assertSame(list, screen.binding.recyclerView.getAdapter());
    }

    @Test
    public void relatedTapReopensTheScreenWithThatSkin() throws Exception {
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, skinScreen(0));
        item(screen.binding.recyclerView, 3).performClick();
        Intent next = nextStarted();
        // Tapping related row 3 starts a new skin screen for that skin and finishes this one.
        assertEquals("Space Pilot", ((RBBSSkin) next.getSerializableExtra("skinObject")).getSkinName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void removeAdsButtonFollowsTheSettingAndOpensPremium() throws Exception {
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, skinScreen(0));
        assertEquals(View.VISIBLE, screen.binding.removeAdsButton.getVisibility());
        screen.binding.removeAdsButton.performClick();
        assertEquals(RBBS_PremiumActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The next skinScreen launches the app again and stores the changed setting, so the new
        // screen hides the button.
        server.settings.put("show_remove_ads", "false");
        screen = open(RBBS_CategoryViewDataActivity.class, skinScreen(0));
        assertEquals(View.GONE, screen.binding.removeAdsButton.getVisibility());
    }

    @Test
    public void infoOpensAndCloses() throws Exception {
        RBBS_CategoryViewDataActivity screen = open(RBBS_CategoryViewDataActivity.class, skinScreen(0));
        screen.binding.infoButton.performClick();
        RBBS_InfoActivity info = open(RBBS_InfoActivity.class, nextStarted());
        assertEquals(info.getString(R.string.info_dec), info.binding.infoText.getText().toString());
        info.binding.closeButton.performClick();
        assertTrue(info.isFinishing());
    }
}
