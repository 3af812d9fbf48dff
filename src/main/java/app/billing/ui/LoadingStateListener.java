package app.billing.ui;

import base.ui.EventCallback;

/**
 * EventCallback that receives a single boolean loading state from its caller.
 */
public interface LoadingStateListener extends EventCallback {
    void setLoading(boolean isLoading);
}
