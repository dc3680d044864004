/*
 * The two states a purchase can be in: purchased or refunded.
 */
package billing;

public enum PurchaseState {
    PURCHASED,
    REFUNDED
}
