package app.core;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Zero means no click yet, so the first tap always passes. The state belongs to each listener
     * instance.
     */
    private long lastClickTime = 0;
    private final long debounceIntervalMs = 1000L;

    @Override
    public void onClick(View view) {
        // Ignore clicks that occur within the debounce interval of the previous one.
        if (lastClickTime > 0
                && SystemClock.uptimeMillis() - lastClickTime <= debounceIntervalMs) {
            return;
        }
        // Time is measured from the last accepted click, so steady tapping cannot extend the
        // block. For example, after a click accepted at 5000 ms, taps at 5600 and 6000 are dropped
        // and one at 6001 passes.
        lastClickTime = SystemClock.uptimeMillis();
        onDebouncedClick(view);
    }

    /** Implement this instead of onClick() to handle only non-spammy taps. */
    public abstract void onDebouncedClick(View v);
}
