/*
 * Exposes the app's generated string resource ids as constants in the res package: the screen
 * title, the info text, skin details, the download and delete actions, the folder name and the
 * download status messages.
 */
package res;

import com.apps.roblox.boysskins.R;

public final class StringIds {
    public static final int screenTitle = R.string.screenTitle;
    public static final int info_dec = R.string.info_dec;
    public static final int skin_details = R.string.skin_details;
    public static final int download = R.string.download;
    public static final int delete = R.string.delete;
    public static final int folder_name = R.string.folder_name;
    public static final int completed = R.string.completed;
    public static final int download_failed = R.string.download_failed;
    public static final int download_completed = R.string.download_completed;
    public static final int download_finished = R.string.download_finished;
}
