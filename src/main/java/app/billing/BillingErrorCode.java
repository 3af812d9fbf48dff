/*
 * Names the failure categories that billing listeners report, each alongside a numeric response
 * code and a message.
 */
package app.billing;

public enum BillingErrorCode {
    NET_ERROR,
    INIT_ERROR,
    QUERY_ERROR,
    QUERY_ORDER_ERROR,
    QUERY_HIS_ORDER_ERROR,
    PURCHASE_ERROR,
    ACKNOWLEDGE_ERROR,
}
