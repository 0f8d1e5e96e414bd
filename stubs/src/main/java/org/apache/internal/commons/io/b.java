// Stand-in for org.apache.internal.commons.io.b, a repackaged copy (on no registry) of commons-io's
// FileUtils: a(from, to) is copyFile, b(file) deleteQuietly (a folder with its contents), handed on to
// the served commons-io.
package org.apache.internal.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class b {
    private b() {
    }

    public static void a(File from, File to) throws IOException {
        FileUtils.copyFile(from, to);
    }

    public static boolean b(File file) {
        return FileUtils.deleteQuietly(file);
    }
}
