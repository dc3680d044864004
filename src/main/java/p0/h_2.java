package p0;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import text.Charsets;

/**
 * File helpers for the unpacked game folder.
 */
public final class h_2 {
    private h_2() {
    }

    /** The whole file as UTF-8 text. */
    public static String r(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Charsets.UTF_8);
    }

    /** Deletes the file, or the folder with everything in it; true if all of it is gone. */
    public static boolean q(File file) {
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= q(child);
            }
        }
        return file.delete() && deleted;
    }
}
