package security;

/**
 * The key that purchases are checked against. EMPTY is no key: purchases go unchecked.
 */
public class KeyFactory {
    public static final KeyFactory EMPTY = new KeyFactory();
}
