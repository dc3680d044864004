package errors;

/**
 * Why the store can't be reached: kind 0, it is not installed; kind 1, it is too old for the
 * broadcast route.
 */
public final class BillingError extends Exception {
    public final int kind;

    public BillingError(int kind) {
        // Any kind other than 0 reads as not updated.
        super(kind == 0 ? "Bazaar is not installed" : "Bazaar is not updated");
        this.kind = kind;
    }
}
