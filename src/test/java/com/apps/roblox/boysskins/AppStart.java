/*
 * Runs the whole app once under Robolectric for inspection rather than for assertions. It starts a
 * local ApiServer and launches the welcome screen. It then repeatedly waits for the next activity
 * the app starts, builds that activity with its intent and prints its visible texts. The loop ends
 * only when a screen starts no further activity within about 3 s, so a chain of screens that keeps
 * opening new ones never ends.
 */
package com.apps.roblox.boysskins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.apps.roblox.boysskins.activity.RBBS_WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (surefire runs it only when named): the API server stand-in on a free
 * port, then the app from its launcher, following every screen the app itself opens and printing
 * each with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // A device has an ANDROID_ID, which registration sends; Robolectric starts with none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device");
        Activity activity = Robolectric.buildActivity(RBBS_WelcomeActivity.class).setup().get();
        print(activity);
        while (true) {
            Intent next = null;
            // 300 rounds of 10 ms, about 3 s, idling the main looper so that posted replies and
            // activity starts can run.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
                Thread.sleep(10);
            }
            if (next == null) break;
            // The started class is loaded by name from the intent's component, so only explicit
            // intents can be followed.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Gives the new screen about 1 s for its own network calls to settle before printing.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            print(activity);
        }
        server.stop();
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or off-screen view is skipped together with its whole subtree, so only texts
        // the user can see are printed, in tree order.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
