package security;

/**
 * The store's RSA public key, Base64 encoded, as the store's developer panel gives it.
 */
public final class Base64Key extends KeyFactory {
    public final String key;

    /**
     * Kept as given; nothing here checks that it decodes as Base64.
     */
    public Base64Key(String key) {
        this.key = key;
    }
}
