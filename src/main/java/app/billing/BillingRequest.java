/*
 * Empty type accepted as the configuration argument of BillingManager.setConfig.
 */
package app.billing;

public interface BillingRequest {
}
