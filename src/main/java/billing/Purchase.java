package billing;

/**
 * A purchase as the store reports it, with its raw JSON and that JSON's signature.
 */
public final class Purchase {
    public final String purchaseToken;
    public final String productId;
    /**
     * Kept as received, because dataSignature is checked against this exact text.
     */
    public final String originalJson;
    public final String dataSignature;

    public Purchase(String orderId, String purchaseToken, String payload, String packageName, PurchaseState purchaseState, long purchaseTime, String productId, String originalJson, String dataSignature) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.originalJson = originalJson;
        this.dataSignature = dataSignature;
    }
}
