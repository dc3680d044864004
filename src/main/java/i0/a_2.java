package i0;

/**
 * A purchase request: the product's SKU, and a whether the app's window draws into the display
 * cutout.
 */
public final class a_2 {
    public final String sku;
    public boolean a;

    public a_2(String sku) {
        this.sku = sku;
    }
}
