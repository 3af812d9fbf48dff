/*
 * Touch listener that sets PurchaseActivity's hasPendingPurchase on press and clears it on release
 * or cancel. AutoScrollListener reads that flag to pause scrolling. Neither change is made while
 * the activity's pendingRequestCode is non-zero.
 */
package purchase;

import android.view.MotionEvent;
import android.view.View;

import fonts.instagram.followers.purchase.PurchaseActivity;

public final class PurchaseTouchListener implements View.OnTouchListener {
    public PurchaseTouchListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    // 0 = ACTION_DOWN, 1 = ACTION_UP, 3 = ACTION_CANCEL
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Integer action;
        if(event != null) {
            // getAction keeps pointer-index bits, so secondary-pointer presses never equal 0;
            // those and moves (2) leave the flag unchanged.
            action = event.getAction();
        } else {
            // A null event leaves action null, which no branch below acts on.
            action = null;
        }
        if(action == null || action.intValue() != 0) {
            if(action != null && action.intValue() == 1 || action != null && action.intValue() == 3) {
                PurchaseActivity purchaseActivity = this.activity;
                // While a request code is pending the flag is left as it is.
                if(purchaseActivity.pendingRequestCode != 0) {
                    return false;
                }
                purchaseActivity.hasPendingPurchase = false;
            }
        } else {
            PurchaseActivity purchaseActivity = this.activity;
            if(purchaseActivity.pendingRequestCode != 0) {
                return false;
            }
            purchaseActivity.hasPendingPurchase = true;
        }

        // Every path returns false, so the view still gets the event for its own handling.
        return false;
    }

    public final PurchaseActivity activity;
}
