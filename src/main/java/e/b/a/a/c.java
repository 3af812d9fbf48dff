/*
 * Abstract client base with a nested builder a. The builder keeps a context, a pending-purchases
 * flag and a k listener. Its a() checks all three before building a d_2.
 */
package e.b.a.a;

import android.content.Context;

import com.android.billingclient.api.Purchase;

public abstract class c {

    public static final class a {

        public final Context b;

        public boolean a;

        public k c;

        public c a() {
            Context context = this.b;
            k listener = this.c;
            // Checks run in order: a missing context is reported first, then a missing listener.
            // Only when both are present does a false flag give the pending-purchases error. For
            // example, a null context with a false flag throws the context message.
            if (context == null || listener == null || !a) {
                if (context == null) {
                    throw new IllegalArgumentException(
                            "Please provide a valid Context.");
                } else if (listener == null) {
                    throw new IllegalArgumentException(
                            "Please provide a valid listener for purchases updates.");
                }
                throw new IllegalArgumentException(
                        "Support for pending purchases must be enabled. Enable this by calling"
                                + " 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            // Passes null as the first argument, followed by the checked context and listener.
            return new d_2(null, context, listener);
        }

        public a(Context context) {
            this.b = context;
        }
    }

    public abstract void d(e_2 listener);

    public abstract Purchase.a b(String skuType);

    public abstract boolean a();

    public abstract void c(l responseListener, m serviceConnectionListener);
}
