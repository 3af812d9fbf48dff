/*
 * Turns a fling on the keyboard view into one of four swipe callbacks on the view's action
 * listener. It recomputes a velocity from the view's touch tracker samples and stores it back in
 * the tracker. When disambiguateSwipe is set, that velocity must agree with the system's before a
 * swipe is reported. A fling that passes a direction's thresholds but fails this check sends the
 * key where the touch began instead.
 */
package app.keyboard.font;

import android.view.GestureDetector;
import android.view.MotionEvent;

import fonts.instagram.followers.ime.core.KeyboardView;

public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
    public final KeyboardView keyboardView;

    public SwipeDetector(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // While possiblePoly is set, the fling is not handled at all, so neither a swipe nor a key
        // is sent.
        if (this.keyboardView.possiblePoly) {
            return false;
        }
        float absX = Math.abs(velocityX);
        float absY = Math.abs(velocityY);
        float deltaX = e2.getX() - e1.getX();
        float deltaY = e2.getY() - e1.getY();
        // A swipe must cover more than half the view's width or height.
        int travelX = this.keyboardView.getWidth() / 2;
        int travelY = this.keyboardView.getHeight() / 2;
        KeyboardView.TouchTracker touchTracker = this.keyboardView.touchTracker;
        float[] vX = touchTracker.pastX;
        float[] vY = touchTracker.pastY;
        long[] eBT = touchTracker.pastTime;
        float firstX = vX[0];
        float firstY = vY[0];
        long firstEventBT = eBT[0];
        int foundVelocityCount = 0;
        // Counts the leading samples that have a nonzero time, up to four; any later samples are
        // ignored.
        while (foundVelocityCount < 4 && eBT[foundVelocityCount] != 0) {
            foundVelocityCount++;
        }
        float myYVelocity = 0;
        float myXVelocity = 0;
        // Measures each sample's velocity from the first sample in pixels per second and folds it
        // into a running average that halves each step, so later samples weigh more. Positions 0,
        // 50 and 120 at 0, 10 and 20 ms give 5000 and 6000, which average to 5500. Samples taken
        // at the same time as the first are skipped.
        for (int velocityTrackerIndex = 1; velocityTrackerIndex < foundVelocityCount; velocityTrackerIndex++) {
            int dt = (int) (eBT[velocityTrackerIndex] - firstEventBT);
            if (dt != 0) {
                float pixPerToughX = (vX[velocityTrackerIndex] - firstX) / dt * 1000;
                myXVelocity = myXVelocity == 0 ? pixPerToughX
                        : (myXVelocity + pixPerToughX) * 0.5f;

                float pixPerToughY = (vY[velocityTrackerIndex] - firstY) / dt * 1000;
                myYVelocity = myYVelocity == 0 ? pixPerToughY
                        : (myYVelocity + pixPerToughY) * 0.5f;
            }
        }
        // Clamps to the finite float range, so an infinite value is stored as plus or minus
        // Float.MAX_VALUE.
        touchTracker.xVelocity = (myXVelocity < 0f) ? Math.max(myXVelocity, -Float.MAX_VALUE) : Math.min(myXVelocity, Float.MAX_VALUE);
        touchTracker.yVelocity = (myYVelocity < 0f) ? Math.max(myYVelocity, -Float.MAX_VALUE) : Math.min(myYVelocity, Float.MAX_VALUE);
        boolean sendDownKey = true;
        boolean mDisambiguateSwipe = this.keyboardView.disambiguateSwipe;
        myXVelocity = this.keyboardView.touchTracker.xVelocity;
        myYVelocity = this.keyboardView.touchTracker.yVelocity;

        // A horizontal swipe needs a system velocity beyond swipeThreshold, more horizontal than
        // vertical speed, and travel past half the width. With disambiguation, the averaged
        // velocity must also reach a quarter of the system's: 2000 px/s requires at least 500.
        if (velocityX > this.keyboardView.swipeThreshold && absY < absX && deltaX > travelX) {
            if (!mDisambiguateSwipe || myXVelocity >= velocityX / 4) {
                this.keyboardView.keyboardActionListener.onSwipeRight();
                return true;
            }
        } else if (velocityX < -this.keyboardView.swipeThreshold && absY < absX && deltaX < -travelX) {
            if (!mDisambiguateSwipe || myXVelocity <= velocityX / 4) {
                this.keyboardView.keyboardActionListener.onSwipeLeft();
                return true;
            }
        } else if (velocityY < -this.keyboardView.swipeThreshold && absX < absY && deltaY < -travelY) {
            if (!mDisambiguateSwipe || myYVelocity <= velocityY / 4) {
                this.keyboardView.keyboardActionListener.onSwipeUp();
                return true;
            }
        } else if (velocityY > this.keyboardView.swipeThreshold && absX < absY / 2 && deltaY > travelY) {
            if (!mDisambiguateSwipe || myYVelocity >= velocityY / 4) {
                this.keyboardView.keyboardActionListener.onSwipeDown();
                return true;
            }
        } else {
            sendDownKey = false;
        }

        // A swipe-like fling that was rejected still delivers the key it started on
        if (sendDownKey)
            keyboardView.detectAndSendKey(keyboardView.downKey, keyboardView.startX, keyboardView.startY, e1.getEventTime());

        return false;
    }
}
