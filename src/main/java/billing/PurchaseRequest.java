package billing;

/**
 * A purchase request: the product's SKU, and whether the app's window draws into the display
 * cutout's short edges.
 */
public final class PurchaseRequest {
    public final String sku;
    /**
     * Not set by the constructor, so it is false until a caller sets it.
     */
    public boolean cutoutModeIsShortEdges;

    public PurchaseRequest(String sku) {
        this.sku = sku;
    }
}
