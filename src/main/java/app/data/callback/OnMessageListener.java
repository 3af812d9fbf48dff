package app.data.callback;

import event.EventCallback;

/**
 * Callback with no arguments; no message content is passed to the listener.
 */
public interface OnMessageListener extends EventCallback {
    void onMessage();
}
