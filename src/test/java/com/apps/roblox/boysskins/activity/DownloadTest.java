/*
 * Robolectric tests of the download screen, each reached through ScreenTestBase the way the app
 * reaches it: launch, tap a skin of the main grid, then tap its download button. Results are
 * checked in the screen's status text and progress bar, in the files under Downloads/BoysSkins,
 * and in the local server's counters, which each test waits on with waitFor. The expected counts
 * assume the server's starting data, such as 12 downloads and 40 views for skin 1.
 */
package com.apps.roblox.boysskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.apps.roblox.boysskins.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import dialog.BottomSheet;
import favorites.FavoritesStore;

public class DownloadTest extends ScreenTestBase {

    /**
     * The place a skin's image is expected after a download; for example, skin 1 gives
     * Downloads/BoysSkins/1.png.
     */
    private static File saved(int skinId) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BoysSkins/" + skinId + ".png");
    }

    @Test
    public void freeSkinDownloadsIsCountedAndOpens() throws Exception {
        // On a device Downloads lies in external storage, which the FileProvider's path names.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        RBBS_DownloadActivity screen = downloadScreen(0);
        assertEquals("Download", screen.binding.statusText.getText().toString());
        screen.binding.downloadButton.performClick();
        // Waits on the server's download count, which the download raises from 12 to 13.
        waitFor(() -> server.count(1, "skin_downloads") == 13);
        assertEquals("Delete", screen.binding.statusText.getText().toString());
        assertEquals(100, screen.progressBar.getProgress());
        assertTrue(saved(1).length() > 0);
        assertEquals(13, server.count(1, "skin_downloads"));

        screen.openText.performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared through the provider's content URI rather than as a file path.
        assertEquals("content://com.apps.roblox.boysskins.provider/downloads/BoysSkins/1.png", view.getData().toString());
        // Opening the file is expected to raise the view count from 40 to 41.
        waitFor(() -> server.count(1, "skin_views") == 41);
        assertEquals(41, server.count(1, "skin_views"));
    }

    @Test
    public void tapBeforeTheFolderScanEndsDoesNothing() throws Exception {
        open(RBBS_CategoryViewDataActivity.class, skinScreen(0)).binding.downloadButton.performClick();
        ActivityController<RBBS_DownloadActivity> controller = Robolectric.buildActivity(RBBS_DownloadActivity.class, nextStarted());
        // Holds the screen's scan thread, so the scan's result is not in yet at the first tap.
        Field executor = RBBS_DownloadActivity.class.getDeclaredField("executor");
        executor.setAccessible(true);
        CountDownLatch scan = new CountDownLatch(1);
        ((ExecutorService) executor.get(controller.get())).execute(() -> {
            try { scan.await(); } catch (InterruptedException ignored) { }
        });
        RBBS_DownloadActivity screen = controller.setup().get();
        screen.binding.downloadButton.performClick();
        // A tap before the scan result arrives must not open the progress dialog.
        assertFalse(screen.dialog.isShowing());
        scan.countDown();
        waitFor(() -> screen.binding.statusText.length() > 0);
        screen.binding.downloadButton.performClick();
        assertTrue(screen.dialog.isShowing());
        waitFor(() -> server.count(1, "skin_downloads") == 13);
        assertEquals("Delete", screen.binding.statusText.getText().toString());
    }

    @Test
    public void lockedSkinShowsTheSheetAndUnlockDownloadsIt() throws Exception {
        server.settings.put("premium_enabled", "false");
        RBBS_DownloadActivity screen = downloadScreen(1);
        screen.binding.downloadButton.performClick();
        // The condition never holds, so this runs the looper for the full 5 s and gives the sheet
        // time to appear.
        waitFor(() -> false);
        BottomSheet sheet = (BottomSheet) screen.getSupportFragmentManager().getFragments().get(0);
        assertFalse(saved(2).exists());
        // The unlock tap marks skin 2 as purchased at once, which is checked with no wait, and
        // then starts its download, whose server count goes from 30 to 31.
        sheet.getDialog().findViewById(R.id.unlock_button).performClick();
        assertTrue(new FavoritesStore(screen).getPurchasedIds().contains(2));
        waitFor(() -> saved(2).exists() && server.count(2, "skin_downloads") == 31);
        assertTrue(saved(2).length() > 0);
    }

    @Test
    public void fileTheServerLacksFails() throws Exception {
        RBBS_DownloadActivity screen = downloadScreen(2);
        screen.binding.downloadButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(saved(3).exists());
        assertEquals("Download", screen.binding.statusText.getText().toString());
    }

    @Test
    public void bannerHidesWhenItsAdFails() throws Exception {
        // The first screen uses the default banner id. The change to server.settings applies to
        // the next screen because downloadScreen launches the app again, and that launch stores
        // the new settings.
        assertEquals(View.VISIBLE, downloadScreen(0).binding.adBanner.getVisibility());
        server.settings.put("banner_id", "");
        RBBS_DownloadActivity screen = downloadScreen(0);
        waitFor(() -> screen.binding.adBanner.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.binding.adBanner.getVisibility());
    }
}
