package app.data.callback;

import app.ui.PresenterCallback;

/**
 * Presenter callback with a single no-argument onRefresh notification.
 */
public interface OnRefreshListener extends PresenterCallback {
    void onRefresh();
}
