/*
 * Animator update listener that scrolls a RecyclerView horizontally by a fixed dx. Scrolls happen
 * only when more than 10 ms have passed since the last one, and pause while the activity's
 * hasPendingPurchase is set. It shares that flag and the lastPurchaseTime timestamp with
 * PurchaseActivity.
 */
package purchase;

import android.animation.ValueAnimator;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import fonts.instagram.followers.purchase.PurchaseActivity;

public final class AutoScrollListener implements ValueAnimator.AnimatorUpdateListener {
    public AutoScrollListener(PurchaseActivity activity, RecyclerView rv, int dx) {
        this.activity = activity;
        this.recyclerView = rv;
        this.dx = dx;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // PurchaseTouchListener sets this flag while a finger is down, so manual touches halt the
        // auto-scroll.
        if(!this.activity.hasPendingPurchase) {
            long now = SystemClock.elapsedRealtime();
            // Example: after a scroll at 1000 ms, updates at 1008 and 1010 are skipped, and 1011
            // scrolls and resets the timestamp.
            if(now - this.activity.lastPurchaseTime > 10L) {
                this.recyclerView.scrollBy(this.dx, 0);
                this.activity.lastPurchaseTime = SystemClock.elapsedRealtime();
            }
        }

    }

    public final PurchaseActivity activity;
    public final RecyclerView recyclerView;
    public final int dx;
}
