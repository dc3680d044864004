package security;

/**
 * The billing settings: the key that purchases are checked against.
 */
public final class KeyWrapper {
    public final KeyFactory keyFactory;

    public KeyWrapper(KeyFactory keyFactory) {
        this.keyFactory = keyFactory;
    }
}
