/*
 * Immutably pairs a prefix string with a PathHandler; only the constructor sets the two fields.
 */
package routing;

import assets.PathHandler;

public final class PathRoute {
    public final String prefix;
    public final PathHandler handler;

    public PathRoute(String prefix, PathHandler handler) {
        this.prefix = prefix;
        this.handler = handler;
    }
}
