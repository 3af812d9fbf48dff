package app.data.callback;

import app.ui.PresenterCallback;

/**
 * Presenter callback with a single no-argument onMessage notification.
 */
public interface OnMessageListener extends PresenterCallback {
    void onMessage();
}
