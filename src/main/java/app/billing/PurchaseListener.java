/*
 * Receives purchase outcomes: a completed purchase, its acknowledgement, or an error with a
 * category, a response code and a message.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onPurchaseSuccess(Purchase purchase);
    void onPurchaseAcknowledged(Purchase purchase);
    void onError(BillingErrorCode code, int responseCode, String message);
}
