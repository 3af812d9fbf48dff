package app.data.callback;

import event.EventCallback;

/**
 * Callback with no arguments; no error details are passed to the listener.
 */
public interface OnErrorListener extends EventCallback {
    void onError();
}
