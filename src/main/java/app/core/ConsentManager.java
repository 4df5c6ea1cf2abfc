package app.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Wraps the User Messaging Platform consent flow behind a lazily created singleton. requestConsent
 * first refreshes consent information. If that succeeds, it loads and shows the consent form only
 * when one is required. The listener hears once with a FormError, which is null when no error
 * occurred. canRequestAds reads the stored consent state.
 */
public final class ConsentManager {
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface ConsentListener {
        void onConsentResult(FormError formError);
    }

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the context from the first call is used. Later calls ignore their argument and return
     * the same instance.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public void requestConsent(Activity activity, ConsentListener listener) {
        // These debug settings are attached to every consent update this class requests.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // Success here only means the information was refreshed. The listener is called later,
        // from loadConsentForm, after the form step completes.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> loadConsentForm(activity, listener), (FormError formError) -> listener.onConsentResult(formError));
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    private static void loadConsentForm(Activity activity, ConsentListener listener) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (FormError formError) -> listener.onConsentResult(formError));
    }
}
