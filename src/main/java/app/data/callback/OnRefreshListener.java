package app.data.callback;

import event.EventCallback;

/**
 * Callback with no arguments; it only signals that a refresh was requested.
 */
public interface OnRefreshListener extends EventCallback {
    void onRefresh();
}
