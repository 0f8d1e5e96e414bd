// Stand-in for org.apache.internal.commons.codec.a.d, a repackaged copy (on no registry) of
// commons-codec's static Base64 helpers: a(bytes) is encodeBase64String and a(string) decodeBase64,
// handed on to the served commons-codec.
package org.apache.internal.commons.codec.a;

import org.apache.commons.codec.binary.Base64;

public final class d {
    private d() {
    }

    public static String a(byte[] data) {
        return Base64.encodeBase64String(data);
    }

    /** The bytes of a Base64 text; null for null. */
    public static byte[] a(String base64) {
        return Base64.decodeBase64(base64);
    }
}
