package app.billing.purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.BillingErrorCode;
import app.billing.BillingRequest;

/**
 * Request handed to BillingManager.setConfig: receives the owned purchases, or the failing stage
 * when there are none.
 */
public interface PurchaseListCallback extends BillingRequest {
    void onPurchasesReceived(List<Purchase> list);
    void onError(BillingErrorCode code, int responseCode, String message);
}
