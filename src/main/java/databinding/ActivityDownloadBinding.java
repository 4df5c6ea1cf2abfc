/*
 * Holder for the views of activity_download. inflate builds the layout with no parent and finds
 * each view once by id. Callers then set the returned root as content and use the public fields. A
 * view id missing from the layout leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.roblox.boysskins.R;

/** View binding of activity_download. */
public final class ActivityDownloadBinding {
    private final View root;
    public final TextView headerText;
    public final View backButton;
    public final View infoButton;
    public final View installInfoButton;
    public final View removeAdsButton;
    public final ImageView skinThumbnail;
    public final TextView skinName;
    public final TextView statusText;
    public final View downloadButton;
    public final View adBanner;
    public final ViewGroup adContainer;

    private ActivityDownloadBinding(View root) {
        this.root = root;
        headerText = root.findViewById(R.id.header_text);
        backButton = root.findViewById(R.id.back_button);
        infoButton = root.findViewById(R.id.info_button);
        installInfoButton = root.findViewById(R.id.install_info_button);
        removeAdsButton = root.findViewById(R.id.remove_ads_button);
        skinThumbnail = root.findViewById(R.id.skin_thumbnail);
        skinName = root.findViewById(R.id.skin_name);
        statusText = root.findViewById(R.id.status_text);
        downloadButton = root.findViewById(R.id.download_button);
        adBanner = root.findViewById(R.id.ad_banner);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static ActivityDownloadBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout width and height attributes are not applied until
        // the root is attached, for example with setContentView.
        return new ActivityDownloadBinding(inflater.inflate(R.layout.activity_download, null, false));
    }

    public View getRoot() {
        return root;
    }
}
