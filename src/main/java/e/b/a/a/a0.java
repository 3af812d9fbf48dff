/*
 * Holds a context and a z built from it and a k listener. a() unregisters receiver.c.b from that
 * context when receiver.b is set, then clears the flag; otherwise it logs that no receiver is
 * registered.
 */
package e.b.a.a;

import android.content.Context;

public final class a0 {
    public final Context a_4;

    public final z b;

    public a0(Context context, k listener) {
        this.a_4 = context;
        b = new z(this, listener);
    }

    public final void a() {
        z receiver = b;
        Context context = this.a_4;

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag check keeps a second call from throwing.
        if (receiver.b) {
            context.unregisterReceiver(receiver.c.b);
            receiver.b = false;
        } else {
            e.e.a.d.e.d.a.b("BillingBroadcastManager", "Receiver is not registered.");
        }
    }
}
