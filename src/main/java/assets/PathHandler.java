package assets;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a route's files come from: kind 0 serves the folder in source, kind 1 the app's resources
 * through the AssetHelper in source. Built from a list of rules, it is the loader itself and source
 * holds them.
 */
public final class PathHandler {
    /**
     * 0 means a folder, 1 the resources and 2 a list of rules; the type of source follows from
     * kind.
     */
    public final int kind;
    public final Object source;

    public PathHandler(Context context, File directory) {
        this.kind = 0;
        this.source = directory;
    }

    public PathHandler(Context context) {
        this.kind = 1;
        this.source = new AssetHelper(context);
    }

    public PathHandler(List rules) {
        this.kind = 2;
        // Copied, so later changes to the caller's list don't reach the loader.
        this.source = new ArrayList(rules);
    }
}
