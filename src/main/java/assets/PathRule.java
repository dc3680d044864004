package assets;

/**
 * Sends the requests for the authority whose path starts with the prefix to the handler.
 */
public final class PathRule {
    public final String authority;
    public final String pathPrefix;
    public final PathHandler handler;

    public PathRule(String prefix, PathHandler handler) {
        // Every rule is for this one authority, so only the path prefix tells rules apart.
        this.authority = "appassets.androidplatform.net";
        this.pathPrefix = prefix;
        this.handler = handler;
    }
}
