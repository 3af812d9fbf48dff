package app.billing.ui;

import app.ui.PresenterCallback;

/**
 * PresenterCallback that receives a single boolean loading state from its caller.
 */
public interface LoadingStateListener extends PresenterCallback {
    void setLoading(boolean isLoading);
}
