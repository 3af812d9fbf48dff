/*
 * Callable that runs one consume request for token h.a through the d_2 client's f, then posts the
 * outcome through client.e. It picks between two calls on f depending on client.m, and builds a g
 * from the response code and message. Success goes to the callback in an n0, a non-zero code in an
 * o0 and an exception in a p0.
 */
package e.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class c0 implements Callable {

    public final d_2 c;

    public final h a_4;

    public final i b;

    public c0(d_2 client, h token, i callback) {

        this.c = client;
        this.a_4 = token;
        this.b = callback;
    }

    @Override
    public final Object call() {
        d_2 client = this.c;
        h token = this.a_4;
        i callback = this.b;
        String purchaseToken = token.a;

        try {
            // An empty token logs only the prefix; String.valueOf makes a null token log as the
            // text null.
            String tokenText = String.valueOf(purchaseToken);
            e.e.a.d.e.d.a.a("BillingClient",
                    tokenText.length() != 0 ? "Consuming purchase with token: ".concat(tokenText)
                    : new String("Consuming purchase with token: "));
            int responseCode;
            String msg;

            if (client.m) {
                e.e.a.d.e.d.d_2 service = client.f;
                String packageName = client.e_3.getPackageName();
                // Inside this branch client.m is true, so the library version is always put into
                // the extras.
                boolean useVersion = client.m;
                String billingLibraryVersion = client.b;

                Bundle extraParams = new Bundle();
                if (useVersion) extraParams.putString("playBillingLibraryVersion",
                        billingLibraryVersion);
                Bundle response = service.I(9, packageName, purchaseToken, extraParams);
                responseCode = response.getInt("RESPONSE_CODE");
                msg = e.e.a.d.e.d.a.e(response, "BillingClient");
            } else {
                // On this path no message is read, so the result's message stays empty.
                responseCode = client.f.q(3, client.e_3.getPackageName(),
                        purchaseToken);
                msg = "";
            }

            g billingResult = new g();
            billingResult.a = responseCode;
            billingResult.b = msg;

            // Only code 0 counts as success; every other code goes to o0 along with that code.
            if (responseCode == 0) {
                client.e(new n0(callback, billingResult, purchaseToken));
            } else {
                client.e(new o0(responseCode, callback, billingResult,
                        purchaseToken));
            }
        } catch (Exception error) {
            // Any exception from the request or the message parsing is handed to p0 with the token
            // instead of leaving call.
            client.e(new p0(error, callback, purchaseToken));
        }

        // Always returns null; outcomes travel only through client.e.
        return null;
    }
}
