package com.apps.roblox.boysskins.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.apps.roblox.boysskins.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens under Robolectric against the API server stand-in, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // A device has an ANDROID_ID, which registration sends; Robolectric starts with none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where replies and downloads report, until done holds or 5 s pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher, which stores the server's settings; returns the next screen. */
    static Intent launch() throws InterruptedException {
        open(RBBS_WelcomeActivity.class, null);
        return nextStarted();
    }

    /** The laid-out row of a grid once the grid holds it. */
    static View item(RecyclerView grid, int position) throws InterruptedException {
        waitFor(() -> grid.getAdapter().getItemCount() > position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Launches the app and taps a skin of the main grid; returns the skin screen's intent. */
    static Intent skinScreen(int position) throws InterruptedException {
        launch();
        item(open(RBBS_MainActivity.class, null).findViewById(R.id.recycler_view), position).performClick();
        return nextStarted();
    }

    /** The download screen as the skin screen's download button opens it. */
    static RBBS_DownloadActivity downloadScreen(int position) throws InterruptedException {
        open(RBBS_CategoryViewDataActivity.class, skinScreen(position)).binding.downloadButton.performClick();
        RBBS_DownloadActivity download = open(RBBS_DownloadActivity.class, nextStarted());
        waitFor(() -> download.binding.statusText.length() > 0);
        return download;
    }
}
