/*
 * Tests ApiManager's calls against a local ApiServer that is started on a free port before each
 * test and stopped after it. Every test goes through call(), which passes in a listener that
 * stores the reply or the error in shared fields and then polls the main looper until one arrives.
 * server.count reads the server's counters, so each call's effect is checked as a difference from
 * the count taken before it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import apiserver.ApiServer;

import com.android.volley.NetworkDispatcher;
import com.android.volley.VolleyError;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ApiManager api;
    private String token;
    private String result;
    private VolleyError error;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // Set before the ApiManager is created, so its calls go to this test's server.
        System.setProperty("api.base.url", server.baseUrl());
        api = new ApiManager();
        token = server.token();
        // A device has an ANDROID_ID (reportAppView sends it); Robolectric's starts out unset.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Makes one call and waits for its reply; returns the reply's JSON, or null on an error. */
    private JSONObject call(Consumer<ApiManager.ApiListener> request) throws Exception {
        result = null;
        error = null;
        request.accept(new ApiManager.ApiListener() {
            public void onStringResult(String string) { result = string; }
            public void onErrorResponse(VolleyError err) { error = err; }
        });
        // At most 500 rounds of 10 ms, about 5 s; on a timeout both fields stay null and call
        // returns null, so a following getString fails with a NullPointerException.
        for (int i = 0; i < 500 && result == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result == null ? null : new JSONObject(result);
    }

    /**
     * Counts live Volley NetworkDispatcher threads; a second request queue would start its own and
     * raise this number.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void likeSkinCountsLikesAndRejectsUnknownSkin() throws Exception {
        int likes = server.count(1, "skin_likes");
        assertEquals("success", call(l -> api.likeSkin(context, token, 1, "Like", l)).getString("message"));
        assertEquals(likes + 1, server.count(1, "skin_likes"));
        // Taken after the first call, once the queue exists, so the three later calls must add no
        // threads.
        long threads = volleyThreads();
        call(l -> api.likeSkin(context, token, 1, "Unlike", l));
        assertEquals(likes, server.count(1, "skin_likes"));
        // An unknown id still gets a reply rather than a VolleyError, and that reply carries the
        // message Skin not found.
        assertEquals("Skin not found", call(l -> api.likeSkin(context, token, 999, "Like", l)).getString("message"));
        // Later calls reuse the first call's request queue and its threads.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void markViewedAndRequestDownloadRaiseCounts() throws Exception {
        int views = server.count(2, "skin_views");
        int downloads = server.count(2, "skin_downloads");
        // The id is sent as a string here; the reply's data holds the raised view count as a
        // string, so 40 views before would give 41.
        JSONObject viewed = call(l -> api.markViewed(context, token, "2", l));
        assertEquals(String.valueOf(views + 1), viewed.getJSONObject("data").getString("skin_views"));
        // requestDownload must raise only the download count; the view count stays at its raised
        // value.
        call(l -> api.requestDownload(context, token, 2, l));
        assertEquals(views + 1, server.count(2, "skin_views"));
        assertEquals(downloads + 1, server.count(2, "skin_downloads"));
    }

    @Test
    public void fetchAndSearchListSkinsForTheRightToken() throws Exception {
        JSONArray page = call(l -> api.fetchSkinPath(context, token, "/json/rblx-skins-data/", 1, l)).getJSONArray("data");
        // Page 1 holds 20 skins, starting with skin_id 1.
        assertEquals(20, page.length());
        assertEquals(1, page.getJSONObject(0).getInt("skin_id"));
        // NINJA must match without regard to case, finding only names that contain ninja and fewer
        // skins than a full page.
        JSONArray found = call(l -> api.searchSkins(context, token, "NINJA", 0, l)).getJSONArray("data");
        assertTrue(found.length() > 0 && found.length() < page.length());
        for (int i = 0; i < found.length(); i++) {
            assertTrue(found.getJSONObject(i).getString("skin_name").toLowerCase().contains("ninja"));
        }
        // A wrong token gets a normal reply whose message is Invalid api token, not an error.
        assertEquals("Invalid api token", call(l -> api.searchSkins(context, "wrong", "ninja", 0, l)).getString("message"));
    }

    @Test
    public void reportAppViewSendsHeadersAndGetsToken() throws Exception {
        // Registration takes no token: it returns the server's token and leaves its request
        // headers in server.lastAppHeaders.
        assertEquals(token, call(l -> api.reportAppView(context, l)).getString("api_token"));
        assertEquals("com.apps.roblox.boysskins", server.lastAppHeaders.get("X-App-Package"));
        assertNotNull(server.lastAppHeaders.get("X-App-Signature"));
    }

    @Test
    public void serverDownGivesError() throws Exception {
        // With the server stopped, the request must end in a VolleyError rather than hang; call()
        // returns once error is set.
        server.stop();
        call(l -> api.fetchSkinPath(context, token, "/json/rblx-skins-data/", 1, l));
        assertNotNull(error);
    }
}
