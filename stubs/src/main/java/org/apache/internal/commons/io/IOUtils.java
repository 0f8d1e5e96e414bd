// Stand-in for org.apache.internal.commons.io.IOUtils, a repackaged copy (on no registry) of
// commons-io's IOUtils: closeQuietly, handed on to the served commons-io.
package org.apache.internal.commons.io;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    /** Closes, if not null, and ignores an IOException. */
    @SuppressWarnings("deprecation")
    public static void closeQuietly(Closeable closeable) {
        org.apache.commons.io.IOUtils.closeQuietly(closeable);
    }
}
