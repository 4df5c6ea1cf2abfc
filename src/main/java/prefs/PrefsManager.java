package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings that the API server returns when the app registers, and the user's own state.
 * Until the first registration every flag reads as off and every id as empty.
 */
public class PrefsManager {
    private static final String[] FLAGS = {"ads_enabled", "premium_enabled", "show_remove_ads",
            "banner_enabled", "interstitial_enabled", "intro_ad_enabled"};
    private static final String[] AD_IDS = {"banner_id", "interstitial_id", "native_ad_id"};

    private final SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Stores the API token and the settings of a registration reply. */
    public void saveSettings(JSONObject reply) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        SharedPreferences.Editor editor = prefs.edit().putString("api_token", reply.getString("api_token"));
        for (String key : FLAGS) editor.putBoolean(key, data.optBoolean(key));
        for (String key : AD_IDS) editor.putString(key, data.optString(key));
        editor.apply();
    }

    public String getApiToken() {
        return prefs.getString("api_token", "");
    }

    public boolean isAdsEnabled() {
        return prefs.getBoolean("ads_enabled", false);
    }

    public Boolean isPremiumEnabled() {
        return prefs.getBoolean("premium_enabled", false);
    }

    public Boolean getShowRemoveAds() {
        return prefs.getBoolean("show_remove_ads", false);
    }

    public Boolean isBannerEnabled() {
        return prefs.getBoolean("banner_enabled", false);
    }

    public Boolean getInterstitialEnabled() {
        return prefs.getBoolean("interstitial_enabled", false);
    }

    public Boolean isIntroAdEnabled() {
        return prefs.getBoolean("intro_ad_enabled", false);
    }

    public String getBannerId() {
        return prefs.getString("banner_id", "");
    }

    public String getInterstitialAdId() {
        return prefs.getString("interstitial_id", "");
    }

    public String getNativeAdId() {
        return prefs.getString("native_ad_id", "");
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    /** Only the premium screen calls this, after a paid purchase. */
    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    public boolean isIntroShown() {
        return prefs.getBoolean("intro_shown", false);
    }

    public void setIntroShown(boolean shown) {
        prefs.edit().putBoolean("intro_shown", shown).apply();
    }
}
