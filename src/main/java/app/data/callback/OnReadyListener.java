package app.data.callback;

import event.EventCallback;

/**
 * Callback with no arguments; it only signals that the ready event fired.
 */
public interface OnReadyListener extends EventCallback {
    void onReady();
}
