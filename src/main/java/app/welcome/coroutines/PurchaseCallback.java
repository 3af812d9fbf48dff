package app.welcome.coroutines;

import app.common.callback.EventCallback;

/**
 * Event callback with one extra notice, onComplete, and no arguments.
 */
public interface PurchaseCallback extends EventCallback {
    void onComplete();
}
