/*
 * Exposes the generated dialog theme style id as a res constant.
 */
package res;

import com.apps.roblox.boysskins.R;

public final class StyleIds {
    public static final int DialogTheme = R.style.DialogTheme;
}
