package app.data.callback;

import app.ui.PresenterCallback;

/**
 * Presenter callback with a single no-argument onClosed notification.
 */
public interface OnClosedListener extends PresenterCallback {
    void onClosed();
}
