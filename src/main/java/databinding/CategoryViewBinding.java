/*
 * Inflates category_view and resolves each header, skin detail, like, download and list view once
 * by id into public fields, so the screen that uses it makes no further lookups. Any id absent
 * from the layout leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.roblox.boysskins.R;

/** View binding of category_view. */
public final class CategoryViewBinding {
    private final View root;
    public final TextView titleText;
    public final View backButton;
    public final View infoButton;
    public final View removeAdsButton;
    public final ImageView thumbnailImage;
    public final TextView skinNameText;
    public final TextView viewsText;
    public final TextView likesText;
    public final ImageView likeButton;
    public final View downloadButton;
    public final RecyclerView recyclerView;

    /**
     * Every field is final and set once here; the binding never searches the view tree again.
     */
    private CategoryViewBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.title_text);
        backButton = root.findViewById(R.id.back_button);
        infoButton = root.findViewById(R.id.info_button);
        removeAdsButton = root.findViewById(R.id.remove_ads_button);
        thumbnailImage = root.findViewById(R.id.thumbnail_image);
        skinNameText = root.findViewById(R.id.skin_name_text);
        viewsText = root.findViewById(R.id.views_text);
        likesText = root.findViewById(R.id.likes_text);
        likeButton = root.findViewById(R.id.like_button);
        downloadButton = root.findViewById(R.id.download_button);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    /**
     * The root is inflated with no parent, so the caller must attach it, typically with
     * setContentView(getRoot()).
     */
    public static CategoryViewBinding inflate(LayoutInflater inflater) {
        return new CategoryViewBinding(inflater.inflate(R.layout.category_view, null, false));
    }

    public View getRoot() {
        return root;
    }
}
