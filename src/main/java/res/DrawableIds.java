/*
 * Exposes the liked and unliked drawable ids as res constants.
 */
package res;

import com.apps.roblox.boysskins.R;

public final class DrawableIds {
    public static final int liked = R.drawable.liked;
    public static final int unliked = R.drawable.unliked;
}
