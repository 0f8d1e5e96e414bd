// Stand-in for org.apache.internal.commons.codec.a.a, a repackaged copy (on no registry) of
// commons-codec's Base64 codec: a(bytes) is encodeToString, handed on to the served commons-codec.
package org.apache.internal.commons.codec.a;

import org.apache.commons.codec.binary.Base64;

public class a {
    private final Base64 base64 = new Base64();

    /** The bytes in Base64, standard alphabet, padded, on one line. */
    public String a(byte[] data) {
        return base64.encodeToString(data);
    }
}
