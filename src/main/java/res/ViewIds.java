/*
 * Exposes the app's generated view ids as constants in the res package: the root views, the title,
 * the progress bar and its text, the action and close buttons, and the banner ad area.
 */
package res;

import com.apps.roblox.boysskins.R;

public final class ViewIds {
    public static final int rootView = R.id.rootView;
    public static final int rootLayout = R.id.rootLayout;
    public static final int title_txt = R.id.title_txt;
    public static final int active_layout = R.id.active_layout;
    public static final int progress = R.id.progress;
    public static final int progress_text = R.id.progress_text;
    public static final int action_btn = R.id.action_btn;
    public static final int dialog_close_btn = R.id.dialog_close_btn;
    public static final int banner_shimmer = R.id.banner_shimmer;
    public static final int ad_lay = R.id.ad_lay;
}
