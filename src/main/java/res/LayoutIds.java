/*
 * Exposes the downloading dialog and banner ad layout ids as res constants.
 */
package res;

import com.apps.roblox.boysskins.R;

public final class LayoutIds {
    public static final int dialog_downloading = R.layout.dialog_downloading;
    public static final int banner_adlayout = R.layout.banner_adlayout;
}
