// Stand-in for org.apache.internal.commons.io.d, a repackaged copy (on no registry) of commons-io's
// IOUtils: a(closeable) is closeQuietly, handed on to the served commons-io.
package org.apache.internal.commons.io;

import java.io.Closeable;

public final class d {
    private d() {
    }

    public static void a(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
