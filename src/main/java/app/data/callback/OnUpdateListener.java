package app.data.callback;

import app.ui.PresenterCallback;

/**
 * Presenter callback with a single no-argument onUpdate notification.
 */
public interface OnUpdateListener extends PresenterCallback {
    void onUpdate();
}
