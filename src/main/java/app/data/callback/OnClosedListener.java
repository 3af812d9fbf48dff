package app.data.callback;

import event.EventCallback;

/**
 * Callback with no arguments; it only signals that the closed event fired.
 */
public interface OnClosedListener extends EventCallback {
    void onClosed();
}
