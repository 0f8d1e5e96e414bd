// Stand-in for org.apache.internal.commons.codec.a.c, a repackaged copy (on no registry) of
// commons-codec's Hex: a(bytes) is encodeHexString, handed on to the served commons-codec.
package org.apache.internal.commons.codec.a;

import org.apache.commons.codec.binary.Hex;

public final class c {
    private c() {
    }

    /** The bytes as lower-case hex digits, two a byte. */
    public static String a(byte[] data) {
        return Hex.encodeHexString(data);
    }
}
