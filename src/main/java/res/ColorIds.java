/*
 * Exposes the generated status bar color id as a res constant.
 */
package res;

import com.apps.roblox.boysskins.R;

public final class ColorIds {
    public static final int statusBar = R.color.statusBar;
}
