/*
 * Inflates activity_info and keeps its info text and close button, each found once by id, for a
 * screen that sets getRoot as its content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apps.roblox.boysskins.R;

/** View binding of activity_info. */
public final class ActivityInfoBinding {
    private final View root;
    public final TextView infoText;
    public final View closeButton;

    private ActivityInfoBinding(View root) {
        this.root = root;
        infoText = root.findViewById(R.id.info_text);
        closeButton = root.findViewById(R.id.close_button);
    }

    /**
     * Inflated without a parent; the caller attaches the root.
     */
    public static ActivityInfoBinding inflate(LayoutInflater inflater) {
        return new ActivityInfoBinding(inflater.inflate(R.layout.activity_info, null, false));
    }

    public View getRoot() {
        return root;
    }
}
