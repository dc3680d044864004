package assets;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the files that the WebView asks for: the app's resources by their res/ path, and MIME
 * types by file name.
 */
public final class AssetHelper {
    /**
     * Maps a lower-case extension with no dot to its MIME type; filled once in the static block
     * and only read after that.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // Extension and type alternate, so the length must stay even or the loop reads past the
        // end.
        String[] pairs = {
            "html", "text/html", "htm", "text/html", "js", "text/javascript", "mjs", "text/javascript",
            "css", "text/css", "json", "application/json", "svg", "image/svg+xml", "svgz", "image/svg+xml",
            "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
            "webp", "image/webp", "ico", "image/x-icon", "wasm", "application/wasm", "woff", "font/woff",
            "woff2", "font/woff2", "ttf", "font/ttf", "otf", "font/otf", "mp3", "audio/mpeg",
            "ogg", "audio/ogg", "wav", "audio/wav", "mp4", "video/mp4", "webm", "video/webm",
            "txt", "text/plain", "xml", "text/xml"
        };
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    public final Context context;

    public AssetHelper(Context context) {
        this.context = context;
    }

    /** The folder's canonical path, ending in a separator so that a prefix test stops at it. */
    public static String getCanonicalDirPath(File directory) throws IOException {
        String path = directory.getCanonicalPath();
        // Without the trailing separator, /data/app would also match /data/app2 in a startsWith
        // test.
        return path.endsWith("/") ? path : path + "/";
    }

    /** The MIME type for the file name; text/plain when nothing is known of it. */
    public static String guessMimeType(String path) {
        // Only the text after the last dot counts, so x.min.js maps by js and X.PNG matches png.
        int dot = path.lastIndexOf('.');
        String mimeType = dot < 0 ? null : MIME_TYPES.get(path.substring(dot + 1).toLowerCase());
        if (mimeType == null) {
            // Names with no dot or an unknown extension fall back to the JDK's own table of names.
            mimeType = URLConnection.guessContentTypeFromName(path);
        }
        return mimeType == null ? "text/plain" : mimeType;
    }

    /** Opens the resource at a res/ path such as drawable/x.png; a missing one throws NotFoundException. */
    public final InputStream openResource(String path) throws IOException {
        // drawable/x.png gives type drawable and name x. With no slash the type is empty, and the
        // dot > slash test ignores a dot in the folder part.
        int slash = path.indexOf('/');
        int dot = path.lastIndexOf('.');
        String type = slash < 0 ? "" : path.substring(0, slash);
        String name = path.substring(slash + 1, dot > slash ? dot : path.length());
        int id = this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
        // getIdentifier gives 0 when nothing matches, since 0 is never a valid resource id.
        if (id == 0) {
            throw new Resources.NotFoundException("No resource at " + path);
        }
        return this.context.getResources().openRawResource(id);
    }
}
