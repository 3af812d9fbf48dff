/*
 * Measures the height hidden below the visible window frame, such as by an input method, each time
 * the popup's content view lays out. It compares the display's real height with the bottom of the
 * visible frame. When the navigation bar's background view is visible, it also subtracts the bar's
 * height. The result goes to the popup, which stores it for the current orientation and forwards
 * it to its callback.
 */
package app.ellefen;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import app.log.DbLogger2;
import app.log.Logger;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public KeyboardHeightListener(KeyboardHeightPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing is measured without a content view; the popup's constructor sets it before
        // registering this listener.
        if (this.popup.contentView != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics gives the full display height including system bars, so the
            // difference below counts everything under the visible frame.
            this.popup.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            Rect rectangle = new Rect();
            this.popup.contentView.getWindowVisibleDisplayFrame(rectangle);
            int orientation =
                    this.popup.activity.getResources().getConfiguration().orientation;

            Logger logger = DbLogger2.INSTANCE;
            logger.errorTagged("height", "displayMetrics.heightPixels" + metrics.heightPixels);
            logger.errorTagged("height", "rect.bottom" + rectangle.bottom);
            View navigationBarBackgroundView =
                    this.popup.activity.findViewById(android.R.id.navigationBarBackground);
            boolean hasNavigationBar;
            if (navigationBarBackgroundView != null) {
                int visibility = navigationBarBackgroundView.getVisibility();
                // Only a visible bar counts.
                hasNavigationBar = visibility != View.GONE && visibility != View.INVISIBLE;
            } else {
                hasNavigationBar = false;
            }

            int heightDiff;
            if (hasNavigationBar) {
                int displayHeight = metrics.heightPixels;
                Context context = this.popup.activity;
                int navigationBarHeight = 0;
                // If the framework has no such dimension the id is 0 and the bar height stays 0.
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }

                // Example: display 2340, bar 126, frame bottom 2214 gives 0; frame bottom 1400
                // gives 814.
                heightDiff = displayHeight - navigationBarHeight - rectangle.bottom;
            } else {
                // Example: display 2340 with frame bottom 1500 gives 840.
                heightDiff = metrics.heightPixels - rectangle.bottom;
            }

            // A zero difference is forwarded as 0 without overwriting either stored height, so the
            // last non-zero values survive.
            if (heightDiff == 0) {
                this.popup.notifyHeightChanged(0, orientation);
            } else if (orientation == 1) {
                this.popup.portraitHeight = heightDiff;
                this.popup.notifyHeightChanged(heightDiff, orientation);
            } else {
                this.popup.landscapeHeight = heightDiff;
                this.popup.notifyHeightChanged(heightDiff, orientation);
            }
        }
    }

    public final KeyboardHeightPopup popup;
}
