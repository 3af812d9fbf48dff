package app.data.callback;

import app.ui.PresenterCallback;

/**
 * Presenter callback with a single no-argument onReady notification.
 */
public interface OnReadyListener extends PresenterCallback {
    void onReady();
}
