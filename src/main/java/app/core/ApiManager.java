package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import app.crypto.StringDecoder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;

/**
 * Client for a remote JSON service. An instance initializer decodes base URLs and credential
 * strings once, at construction. Each public request method then builds a single form-encoded
 * POST, adds it to one lazily created Volley queue, and passes the response body or VolleyError to
 * the caller's ApiListener. Five methods post under baseUrl with api_auth and the caller's
 * api_token. reportAppView instead posts under viewUrlBase with app identity fields, plus headers
 * carrying the package name and the hashes from getAppSignature.
 */
public final class ApiManager {
    /**
     * Used only when getAppSignature logs a caught exception.
     */
    private final String logTag = "ApiManager";
    /**
     * Each request ends in exactly one of these calls. Volley's default delivery runs it on the
     * main thread.
     */
    public interface ApiListener {
        void onStringResult(String response);
        void onErrorResponse(VolleyError error);
    }
    /**
     * Prefix for every endpoint except reportAppView. fetchSkinPath appends its path without
     * adding a separator, so that path must supply any leading slash.
     */
    private final String baseUrl;
    /**
     * Sent as the api_auth field by every baseUrl request.
     */
    private final String apiAuth;

    /**
     * Passed as the key argument to every decoder call in the initializer, so all decoded values
     * depend on it. It is not final, but changing it after construction has no effect because
     * decoding has already run.
     */
    private String keyPart = "E8A9.3D82.634D.4104.8E23.A01F.FFC3.2970.4D2A.30E9.CCE5.C2E2.7AAC.932A.1A87.B22C";
    /**
     * Encoded form of appId, which becomes the last path segment of the reportAppView URL.
     */
    private String appIdRaw = "0657.0D9E.8C04.9C71.8198.2B2D.609E.926A.CF3A.5924.ED82.769A.46F7.4CF4.FE4A.D9C4.7069.AD05.C12D.47C6.1A51.6093.6EAC.5768.A788.09BE.5067.074B.9956.7441.A32A.D68E.F388.87D0.253A.DEF6.E097.BECB.BE81.65B5.D772.EC03.C256.F6F2.DBCC.067D.24FB.448F.75BE.22CD.E9F4.DF48.1B7F.BD5C.8F9D.11B2.BB82.ED50.CD5D.C05D.D230.6A32.69C5.014D.9FC6.0F56.5C37.627C.806D.A85A.65EE.8185.2B04.5391.6066.F252.10B5.B70D.3D55.9126.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";

    /**
     * Encoded form of viewApiAuth, which only reportAppView sends as api_auth.
     */
    private String viewApiAuthRaw = "7D8F.9AE8.19C8.3B4A.AF27.36DF.4C3A.CFA8.1696.781A.6F52.9D99.5128.40D9.13D6.11CB.93AC.3A16.42F9.3789.ECD7.C303.1DE2.8E6D.E5E4.ADE4.0358.1699.A8B9.842A.FF6E.B625.97F3.7723.F096.6B2D.0CE0.D4C3.D73A.B65E.004C.A0FF.DFB7.80EF.8208.CF7C.E70D.C695.58C1.28A1.3A1D.C073.1EE9.5F47.9B58.2961.5B25.00B5.7D39.6474.533D.60D4.8374.68C6.7968.8AB9.4058.9727.A8A1.7E45.4D60.ED18.AE7B.039B.6FE1.8FCF.1137.44F7.AE7B.EB87.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";

    /**
     * Encoded form of appCode, sent as app_code by reportAppView.
     */
    private String appCodeRaw = "1208.AB45.3070.1111.05A3.A2B6.B262.46D3.621D.E23C.8935.71D3.B31D.0807.9F5E.A968.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";

     /**
      * Encoded form of appVersion, sent as app_version by reportAppView.
      */
     private String appVersionRaw = "513D.F8F5.D16B.4EDB.5E99.8F5C.3D75.3CD3.9F5C.520B.A9E7.CFB7.8DD3.D728.FBEF.C659.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    /**
     * First of the five parts joined into baseUrl. Its text is identical to viewUrlPart1.
     */
    private final String keyPartAlt = "88BD.3E29.12A6.E818.E929.CACC.229B.32D8.FFE8.0684.CE8A.509F.4674.B90E.B244.5C58.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private final String baseUrlPart = "3DD2.FC06.3DD4.6EAF.6C36.6512.4F1B.0316.82B8.C9C3.B065.57E2.4CC3.6191.324F.082C.EBEE.4D98.3A1D.124A.D057.45D4.E7A1.DDE6.6320.BB43.75B7.9E95.DA6D.0241.EFE8.7E50.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    /**
     * Despite its name, this is only a part of baseUrl and plays no role in apiAuth.
     */
    private final String apiAuthPart = "B72E.0249.F202.CBA1.1A3C.1272.B5FC.38A0.712A.0179.02CD.21C3.E431.AA79.7710.534A.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    /**
     * Also, despite its name, only the last part of baseUrl.
     */
    private final String apiAuthPartAlt = "7E8B.4A9C.C15E.FA7A.2ADF.F062.CE21.9F1F.52A8.0591.6F63.7720.994C.6EAE.AE0E.3B71.1C18.9501.784A.D07F.2495.70AE.5A78.B505.F820.3135.BEAA.B159.8923.2B10.F452.11BF.F913.CA16.0851.E879.3911.AEE7.19F3.47BE.DFCA.C77A.5282.3921.5863.B1E9.0481.49BF.D5E4.DB5E.F44E.A67C.F0DC.C90A.492F.6E34.7105.A1A7.B365.DA8A.6CA3.CAF4.AC4B.4314.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    /**
     * Despite its name, this is decoded into apiAuth and plays no role in the signature header.
     */
    private final String signaturePart = "CC93.EF68.BAAD.2DD2.827C.4A88.A681.6755.A3FE.D939.2685.DAC0.A001.E5B1.55A8.25D0.2035.FD29.4107.3EA5.361E.804C.BD97.67FD.00BA.CDAD.EB22.84B8.2DF0.295F.09A2.FCB9.BF9D.48D3.0659.ACBE.9278.6670.F1AC.70AF.BD82.148F.EC47.23FC.0F5B.23C6.9644.0A02.EE43.0A5B.A4C9.E369.BE25.A25F.6F4F.F194.5542.320D.D72F.33B5.6BC8.7827.70B5.F176.A997.E55C.DCF6.87F9.E3B9.7456.8598.1C64.3596.49CF.6E90.EDC3.3A78.C708.199D.EDBB.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    /**
     * These four finals are assigned exactly once, in the initializer below.
     */
    private final String appId;
    private final String viewApiAuth;
    private final String appCode;
    private final String appVersion;
    /**
     * The four viewUrlPart fields are joined, in order, into viewUrlBase.
     */
    private String viewUrlPart1 = "88BD.3E29.12A6.E818.E929.CACC.229B.32D8.FFE8.0684.CE8A.509F.4674.B90E.B244.5C58.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String viewUrlPart2 = "6A1D.F968.F03F.B95B.BE0D.5E8F.C65E.3CF8.B67C.7B51.DB3A.05DD.2507.CE32.7AFC.C6AA.EBEE.4D98.3A1D.124A.D057.45D4.E7A1.DDE6.6320.BB43.75B7.9E95.DA6D.0241.EFE8.7E50.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String viewUrlPart3 = "BE61.16BF.4600.A8F9.8DA4.CAC4.8406.276A.F9AA.6C74.AA0D.9BFD.CA3C.103F.C01B.4AB6.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String viewUrlPart4 = "2F86.5D23.3831.5018.433B.1795.5D8B.8629.4436.90C6.7279.1D82.0114.A4D0.134C.7537.B234.3852.9300.70F2.3918.B82D.58B5.7D59.0C3D.4DA1.C088.3F0F.4312.4CDC.9EA0.E0E4.0935.61FE.B693.F0DD.53DB.67C0.7158.E6A4.8804.F066.3A3A.0ED9.7D6F.662C.A7E2.4D3A.5CD7.CD22.71D0.0AD4.C3FA.55D6.0E97.9664.2B63.6BA7.2236.32D1.A4C2.5FB6.518B.4734.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    /**
     * Prefix used only by reportAppView.
     */
    private final String viewUrlBase;

    {
        // Java runs field initializers and this block in textual order, so the encoded fields
        // declared above already hold their text here. If this block were moved above them, it
        // would decode nulls.
        StringDecoder decoder = StringDecoder.INSTANCE;
        // All values are decoded with the app package name and the shared key part
        baseUrl = decoder.decodeJoined("com.apps.roblox.boysskins", keyPart, keyPartAlt, baseUrlPart, apiAuthPart, apiAuthPartAlt);
        apiAuth = decoder.decode("com.apps.roblox.boysskins", keyPart, signaturePart);
        viewUrlBase = decoder.decodeJoined("com.apps.roblox.boysskins", keyPart, viewUrlPart1, viewUrlPart2, viewUrlPart3, viewUrlPart4);
        appId = decoder.decodeValue("com.apps.roblox.boysskins", keyPart, appIdRaw);
        appCode = decoder.decode("com.apps.roblox.boysskins", keyPart, appCodeRaw);
        appVersion = decoder.decodeValue("com.apps.roblox.boysskins", keyPart, appVersionRaw);
        viewApiAuth = decoder.decode("com.apps.roblox.boysskins", keyPart, viewApiAuthRaw);
    }

    /**
     * Shared by every request from this instance once queue() creates it.
     */
    private RequestQueue requestQueue;

    /** All calls share one request queue, built on the first call. */
    private RequestQueue queue(Context context) {
        // The application context lets the queue outlive, and not hold on to, the Activity that
        // made the first call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Posts a like for one skin. apiToken and skinId go through String.valueOf, so a null one is
     * sent as the text "null". skinLikes is put into the map as given.
     */
    public void likeSkin(Context context, String apiToken, Integer skinId, String skinLikes, ApiListener responseHandler) {
        RequestQueue requestQueue = queue(context);
        String url = baseUrl + "/json/rblx-liked-data";
        // Both listeners capture responseHandler, and the static deliver methods just forward to
        // it.
        Response.Listener<String> listener = response -> deliverLikedResult(responseHandler, response);
        Response.ErrorListener errorListener = error -> deliverLikedError(responseHandler, error);
        // Volley form-encodes the map that getParams returns as the POST body. The map is built
        // from the values captured at call time.
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_auth", apiAuth);
                params.put("api_token", String.valueOf(apiToken));
                params.put("skin_id",String.valueOf(skinId));
                params.put("skin_likes",skinLikes);
                return params;
            }

        };

        // Initial timeout 0 ms, at most one retry, backoff multiplier 1. The same policy is set on
        // every request in this class.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // Adding the request starts it asynchronously, so the method returns before any callback
        // runs.
        requestQueue.add(request);
    }

    private static void deliverLikedResult(ApiListener responseHandler, String result) {
        responseHandler.onStringResult(result);
    }

    private static void deliverLikedError(ApiListener responseHandler, VolleyError error) {
        responseHandler.onErrorResponse(error);
    }

    /**
     * Unlike likeSkin, the skin id goes into the URL path, so a null skinId yields a path ending
     * in "null". Only skinName is added to the form fields.
     */
    public void searchSkins(Context context, String apiToken, String skinName, Integer skinId, ApiListener responseHandler) {
        RequestQueue requestQueue = queue(context);
        String url = baseUrl + "/json/rblx-search-data/"+skinId;
        Response.Listener<String> listener = response -> deliverSearchResult(responseHandler, response);
        Response.ErrorListener errorListener = error -> deliverSearchError(responseHandler, error);
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_auth", apiAuth);
                params.put("api_token", String.valueOf(apiToken));
                params.put("skin_name", String.valueOf(skinName));
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }

    private static void deliverSearchResult(ApiListener responseHandler, String result) { responseHandler.onStringResult(result); }
    private static void deliverSearchError(ApiListener responseHandler, VolleyError error) { responseHandler.onErrorResponse(error); }

    /**
     * The URL is baseUrl, then path, then id, with nothing in between. For example, path "/p/" and
     * id 7 give baseUrl + "/p/7".
     */
    public void fetchSkinPath(Context context, String apiToken,String path, int id, ApiListener responseHandler) {
        RequestQueue requestQueue = queue(context);
        String url = baseUrl + path + id;
        Response.Listener<String> listener = response -> deliverFetchResult(responseHandler, response);
        Response.ErrorListener errorListener = error -> deliverFetchError(responseHandler, error);
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_auth", apiAuth);
                params.put("api_token", String.valueOf(apiToken));
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
    private static void deliverFetchResult(ApiListener responseHandler, String result) { responseHandler.onStringResult(result); }
    private static void deliverFetchError(ApiListener responseHandler, VolleyError error) { responseHandler.onErrorResponse(error); }

    /**
     * skinId is already a String here, and String.valueOf still turns a null into "null".
     */
    public void markViewed(Context context, String apiToken,String skinId, ApiListener responseHandler) {
        RequestQueue requestQueue = queue(context);
        String url = baseUrl + "/json/rblx-viewed-data";
        Response.Listener<String> listener = response -> deliverViewedResult(responseHandler, response);
        Response.ErrorListener errorListener = error -> deliverViewedError(responseHandler, error);
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_auth", apiAuth);
                params.put("api_token", String.valueOf(apiToken));
                params.put("skin_id", String.valueOf(skinId));
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
    private static void deliverViewedResult(ApiListener responseHandler, String result) { responseHandler.onStringResult(result); }
    private static void deliverViewedError(ApiListener responseHandler, VolleyError error) { responseHandler.onErrorResponse(error); }

    /**
     * The path ends with a slash, but the id is sent in the body, not appended as in searchSkins.
     */
    public void requestDownload(Context context, String apiToken, Integer skinId, ApiListener responseHandler) {
        RequestQueue requestQueue = queue(context);
        String url = baseUrl + "/json/rblx-download-data/";
        Response.Listener<String> listener = response -> deliverDownloadResult(responseHandler, response);
        Response.ErrorListener errorListener = error -> deliverDownloadError(responseHandler, error);
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_auth", apiAuth);
                params.put("api_token", String.valueOf(apiToken));
                params.put("skin_id", String.valueOf(skinId));
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
    private static void deliverDownloadResult(ApiListener responseHandler, String result) { responseHandler.onStringResult(result); }
    private static void deliverDownloadError(ApiListener responseHandler, VolleyError error) { responseHandler.onErrorResponse(error); }

    /**
     * Unlike the other requests, this one uses viewUrlBase and viewApiAuth, sends no api_token,
     * and adds headers identifying the package and its signing certificates.
     */
    public void reportAppView(Context context, ApiListener responseHandler) {
        RequestQueue requestQueue = queue(context);
        String url = viewUrlBase + "/view-application-data/" + appId;
        Response.Listener<String> listener = response -> deliverViewResult(responseHandler, response);
        Response.ErrorListener errorListener = error -> deliverViewError(responseHandler, error);
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-App-Signature", String.valueOf(getAppSignature(context)));
                headers.put("X-App-Package", "com.apps.roblox.boysskins");
                return headers;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app_code", appCode);
                params.put("app_version", appVersion);
                params.put("api_auth", viewApiAuth);
                // ANDROID_ID is a device identifier from Settings.Secure. On Android 8 and later,
                // it is scoped to the app's signing key and user.
                params.put("app_device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
    private static void deliverViewResult(ApiListener responseHandler, String result) { responseHandler.onStringResult(result); }
    private static void deliverViewError(ApiListener responseHandler, VolleyError error) { responseHandler.onErrorResponse(error); }

    /**
     * Reads the package's signing certificates and returns their hashes, one per line. It uses
     * signingInfo on API 28 (P) and later, and the older signatures field before that. Returns
     * null when no signatures are available or any step throws; exceptions are logged under
     * logTag.
     */
    public String getAppSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                    ? PackageManager.GET_SIGNING_CERTIFICATES
                                    : PackageManager.GET_SIGNATURES);

            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                // signingInfo may be null, which leads to the null return below.
                signatures = signingInfo != null
                        ? signingInfo.getApkContentsSigners()
                        : null;
            } else {
                signatures = packageInfo.signatures;
            }

            if (signatures == null) return null;
            // One digest is shared across all signatures. digest() resets it after each hash, so
            // no certificate's bytes carry into the next hash.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // SHA-256 of each signing certificate, Base64 encoded, one per line
            return ArraysKt.joinToString(signatures, "\n", "", "", -1, "...", s -> hashSignature(md, s));
        } catch (Exception e) {
            Log.e(logTag, "getAppSignature: " + e);
            return null;
        }
    }

    /**
     * NO_WRAP keeps each Base64 hash on a single line, so the newline join in getAppSignature is
     * the only separator.
     */
    private static CharSequence hashSignature(MessageDigest md, Signature s) {
        md.update(s.toByteArray());
        return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
    }

    /**
     * The getters return the values decoded at construction, which are final and never change
     * afterwards.
     */
    public String getViewApiAuth() {
        return viewApiAuth;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getApiAuth() {
        return apiAuth;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
