// Stand-in for the app store's billing service, which can't be had here. It answers unpaid;
// only a test's own call to setPaidForTest makes it answer paid.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class StoreBilling {
    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private static boolean paid = false;

    private StoreBilling() {}

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        boolean result = paid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(result));
    }
}
