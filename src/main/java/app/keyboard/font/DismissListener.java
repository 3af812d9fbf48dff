/*
 * Clears the view's mini-keyboard-on-screen flag and redraws every key when a popup window closes,
 * so the main keyboard stops showing the popup state.
 */
package app.keyboard.font;

import android.widget.PopupWindow;

import fonts.instagram.followers.ime.core.KeyboardView;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final KeyboardView keyboardView;

    @Override
    public final void onDismiss() {
        KeyboardView keyboardView = this.keyboardView;
        keyboardView.miniKeyboardOnScreen = false;
        keyboardView.invalidateAllKeys();
    }

    public DismissListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }
}
