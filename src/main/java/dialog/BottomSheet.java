/*
 * Shows a bottom sheet with a premium button and an unlock button; a tap on either one dismisses
 * the sheet and then calls the matching method of the listener given through setListener.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apps.roblox.boysskins.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Paywall sheet of the download screen: go premium, or unlock this skin. */
public class BottomSheet extends BottomSheetDialogFragment {
    public interface Listener {
        void onPremiumClick();

        void onUnlockClick();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        // setListener must be called before the sheet can be tapped, because both handlers call
        // the listener directly after dismiss().
        view.findViewById(R.id.premium_button).setOnClickListener(v -> {
            dismiss();
            listener.onPremiumClick();
        });
        view.findViewById(R.id.unlock_button).setOnClickListener(v -> {
            dismiss();
            listener.onUnlockClick();
        });
        return view;
    }
}
