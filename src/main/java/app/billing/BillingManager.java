/*
 * Declares the billing operations a caller uses: set a request config, open a connection, query
 * product details, launch a purchase and acknowledge it. Outcomes go to the listener passed with
 * each call, but acknowledgePurchase takes no listener.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingManager {
    void setConfig(BillingRequest config);
    void startConnection(Context context, BillingSetupListener listener);
    void querySkuDetails(String skuType, List<String> skuList, SkuDetailsListener listener);
    void launchPurchaseFlow(String skuType, Activity activity, SkuDetails skuDetails, PurchaseListener listener);
    void acknowledgePurchase(Purchase purchase);
}
