/*
 * Zero-width popup kept open over the activity so its content view resizes with the input method,
 * letting a layout listener measure the covered height. The constructor inflates the content, sets
 * resize soft-input mode and attaches KeyboardHeightListener. start shows the popup once the
 * anchor is attached. Measurements reach callback through notifyHeightChanged.
 */
package app.ellefen;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import fonts.instagram.follower.R;

public class KeyboardHeightPopup extends PopupWindow {
    public Activity activity;

    public View contentView;

    public View anchorView;

    public int portraitHeight;

    public int landscapeHeight;

    public HeightCallback callback;

    public KeyboardHeightPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView =
                ((LayoutInflater) activity.getSystemService("layout_inflater"))
                        .inflate(R.layout.popupwindow, null, false);
        setContentView(contentView);
        // SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_ALWAYS_VISIBLE
        setSoftInputMode(21);

        // INPUT_METHOD_NEEDED lays the popup out together with the input method, so its frame
        // shrinks when one appears.
        setInputMethodMode(INPUT_METHOD_NEEDED);

        anchorView = activity.findViewById(android.R.id.content);

        setWidth(0);
        // Height -1 is MATCH_PARENT, so the popup spans the full height and its visible frame
        // tracks resizing; width 0 keeps it from covering content.
        setHeight(-1);

        // Registration happens after contentView is assigned, because the listener reads it on
        // every layout pass.
        this.contentView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new KeyboardHeightListener(this));
    }

    /**
     * Binds the popup to the activity's content view, once that view is laid out.
     */
    public final void init(Activity activity) {
        // Replaces the activity and anchor set by the constructor; the listener reads
        // popup.activity, so later measurements use the new one.
        this.activity = activity;
        anchorView = activity.findViewById(android.R.id.content);
    }

    /**
     * Shows the popup over the anchor; until the anchor has a window it stays hidden.
     */
    public final void start() {
        // showAtLocation needs the anchor's window token; calling start again while the popup is
        // showing does nothing.
        if (!isShowing() && anchorView != null && anchorView.getWindowToken() != null) {
            // A transparent background keeps the popup invisible while it is shown.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * With no callback set, the measurement is dropped.
     */
    public final void notifyHeightChanged(int height, int currentOrientation) {
        HeightCallback callback = this.callback;
        if (callback != null) {
            callback.onHeightChanged(height, currentOrientation);
        }
    }
}
