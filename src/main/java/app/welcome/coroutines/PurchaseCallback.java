/*
 * Presenter callback with one added completion signal.
 */
package app.welcome.coroutines;

import app.ui.PresenterCallback;

public interface PurchaseCallback extends PresenterCallback {
    void onComplete();
}
