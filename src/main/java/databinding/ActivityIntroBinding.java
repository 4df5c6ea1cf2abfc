/*
 * Inflates activity_info's sibling layout activity_intro and keeps its ViewPager and
 * CircleIndicator; IntroPagerAdapter reads the pager's current item and shows the indicator
 * through these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.apps.roblox.boysskins.R;

import me.relex.circleindicator.CircleIndicator;

/** View binding of activity_intro. */
public final class ActivityIntroBinding {
    private final View root;
    public final ViewPager pager;
    /**
     * The intro adapter makes this visible when the ad arrives while page 2 is current.
     */
    public final CircleIndicator dotsIndicator;

    private ActivityIntroBinding(View root) {
        this.root = root;
        pager = root.findViewById(R.id.pager);
        dotsIndicator = root.findViewById(R.id.dots_indicator);
    }

    public static ActivityIntroBinding inflate(LayoutInflater inflater) {
        return new ActivityIntroBinding(inflater.inflate(R.layout.activity_intro, null, false));
    }

    public View getRoot() {
        return root;
    }
}
