/*
 * Relays key events from a secondary key source to the keyboard view's own action listener. Key
 * codes and text are forwarded, and then the view's popup keyboard is dismissed. Press and release
 * are forwarded without dismissing anything, and all four swipe callbacks do nothing.
 */
package app.keyboard.font;

import fonts.instagram.followers.ime.core.KeyboardView;

public class KeyboardActionForwarder implements KeyboardView.KeyboardActionListener {
    public final KeyboardView keyboardView;

    public KeyboardActionForwarder(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        this.keyboardView.keyboardActionListener.onKey(primaryCode, keyCodes);
        // Dismissal runs only after the host listener has handled the code, so the listener sees
        // the key before the popup closes.
        this.keyboardView.dismissPopupKeyboard();
    }

    @Override
    public void onPress(int primaryCode) {
        this.keyboardView.keyboardActionListener.onPress(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
        this.keyboardView.keyboardActionListener.onRelease(primaryCode);
    }

    @Override
    public void onText(CharSequence text) {
        this.keyboardView.keyboardActionListener.onText(text);
        this.keyboardView.dismissPopupKeyboard();
    }

    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeUp() {
    }
}
