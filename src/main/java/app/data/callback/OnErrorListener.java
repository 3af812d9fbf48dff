package app.data.callback;

import app.ui.PresenterCallback;

/**
 * Presenter callback with a single no-argument onError notification.
 */
public interface OnErrorListener extends PresenterCallback {
    void onError();
}
