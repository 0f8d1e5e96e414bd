// Stand-in for org.apache.internal.commons.io.a, a repackaged copy (on no registry) of commons-io's
// Charsets: f is UTF_8, handed on to the served commons-io.
package org.apache.internal.commons.io;

import java.nio.charset.Charset;

import org.apache.commons.io.Charsets;

public final class a {
    @SuppressWarnings("deprecation")
    public static final Charset f = Charsets.UTF_8;

    private a() {
    }
}
