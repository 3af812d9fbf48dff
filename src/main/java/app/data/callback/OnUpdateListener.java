package app.data.callback;

import event.EventCallback;

/**
 * Callback with no arguments; it only signals that an update event fired.
 */
public interface OnUpdateListener extends EventCallback {
    void onUpdate();
}
