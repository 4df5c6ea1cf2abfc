package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's ad state: whether an interstitial is owed at the next chance. */
public class UserSettings {
    private final SharedPreferences prefs;

    public UserSettings(Context context) {
        prefs = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public Boolean isAdPending() {
        return prefs.getBoolean("ad_pending", false);
    }

    public void setAdPending(boolean pending) {
        prefs.edit().putBoolean("ad_pending", pending).apply();
    }
}
