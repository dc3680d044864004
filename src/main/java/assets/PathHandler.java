package assets;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a route's files come from: kind a 0 serves the folder in b, kind 1 the app's resources
 * through the t.a_2 in b. Built from a list of rules, it is the loader itself and b holds them.
 */
public final class PathHandler {
    public final int a;
    public final Object b;

    public PathHandler(Context context, File directory) {
        this.a = 0;
        this.b = directory;
    }

    public PathHandler(Context context) {
        this.a = 1;
        this.b = new t.a_2(context);
    }

    public PathHandler(List rules) {
        this.a = 2;
        this.b = new ArrayList(rules);
    }
}
