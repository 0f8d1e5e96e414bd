// Stand-in for org.apache.internal.commons.codec.a.e, a repackaged copy (on no registry) of
// commons-codec's StringUtils: a(string) is getBytesUtf8, handed on to the served commons-codec.
package org.apache.internal.commons.codec.a;

import org.apache.commons.codec.binary.StringUtils;

public final class e {
    private e() {
    }

    public static byte[] a(String string) {
        return StringUtils.getBytesUtf8(string);
    }
}
