/*
 * Keeps two lists of skin ids, liked and purchased, in private SharedPreferences, each stored as
 * one comma-joined string under its own key; every change reads the whole list, edits it and
 * writes it back with apply().
 */
package favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/** The ids of the skins the user liked and of those unlocked for download, kept apart. */
public class FavoritesStore {
    private static final String LIKED = "liked_ids";
    private static final String PURCHASED = "purchased_ids";

    private final SharedPreferences prefs;

    public FavoritesStore(Context context) {
        prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public ArrayList<Integer> getLikedSkinIds() {
        return read(LIKED);
    }

    public void addLikedSkin(int skinId) {
        add(LIKED, skinId);
    }

    public void removeLikedSkin(int skinId) {
        ArrayList<Integer> ids = read(LIKED);
        // Removes by value: with ids [5, 1], remove(1) as an int would drop the element at index 1
        // rather than skin 1.
        ids.remove(Integer.valueOf(skinId));
        prefs.edit().putString(LIKED, TextUtils.join(",", ids)).apply();
    }

    public ArrayList<Integer> getPurchasedIds() {
        return read(PURCHASED);
    }

    public void markPurchased(int skinId) {
        add(PURCHASED, skinId);
    }

    private void add(String key, int skinId) {
        ArrayList<Integer> ids = read(key);
        // An id already present is not added twice, so 3,7 plus 7 stays 3,7.
        if (!ids.contains(skinId)) ids.add(skinId);
        prefs.edit().putString(key, TextUtils.join(",", ids)).apply();
    }

    private ArrayList<Integer> read(String key) {
        ArrayList<Integer> ids = new ArrayList<>();
        // An absent key reads as an empty string, which splits to no entries and gives an empty
        // list.
        for (String id : TextUtils.split(prefs.getString(key, ""), ",")) ids.add(Integer.valueOf(id));
        return ids;
    }
}
