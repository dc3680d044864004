package assets;

/**
 * Sends the requests for authority a whose path starts with b to handler c.
 */
public final class PathRule {
    public final String a;
    public final String b;
    public final PathHandler c;

    public PathRule(String prefix, PathHandler handler) {
        this.a = "appassets.androidplatform.net";
        this.b = prefix;
        this.c = handler;
    }
}
