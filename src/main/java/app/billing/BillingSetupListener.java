/*
 * Receives the connection outcome: either readiness, or an error category with a response code and
 * a message.
 */
package app.billing;

public interface BillingSetupListener {
    void onReady();
    void onError(BillingErrorCode code, int responseCode, String message);
}
