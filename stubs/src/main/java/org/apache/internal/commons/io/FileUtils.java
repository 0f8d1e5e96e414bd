// Stand-in for org.apache.internal.commons.io.FileUtils, a repackaged copy (on no registry) of
// commons-io's FileUtils: a(from, to) is copyFile, handed on to the served commons-io.
package org.apache.internal.commons.io;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static void a(File from, File to) throws IOException {
        org.apache.commons.io.FileUtils.copyFile(from, to);
    }
}
