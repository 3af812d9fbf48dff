/*
 * View contract for a purchase screen: toggling refresh, showing a product list or a loading
 * state, and billing errors with a code, an int and a message. It also shows messages by id and
 * text.
 */
package app.purchase.view;

import app.billing.BillingErrorCode;
import app.ui.PresenterCallback;
import app.product.info.ProductInfo;

import java.util.List;

public interface PurchaseView extends PresenterCallback {

    void setRefreshing(boolean b);

    void showItems(List<ProductInfo> list);

    void showLoading();

    void showError(BillingErrorCode errorCode, int i, String errorMessage);

    void showMessage(int messageId, String message);
}
