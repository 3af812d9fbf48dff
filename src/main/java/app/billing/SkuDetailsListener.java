/*
 * Receives either the loaded list of product details or an error with a category, a code and a
 * message.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);
    void onError(BillingErrorCode code, int responseCode, String message);
}
