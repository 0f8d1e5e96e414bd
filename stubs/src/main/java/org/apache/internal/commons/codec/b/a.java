// Stand-in for org.apache.internal.commons.codec.b.a, a repackaged copy (on no registry) of
// commons-codec's DigestUtils: a(algorithm) is getDigest and b(text) the hex digest the app sends for
// a password (SHA-256, as the app's request digest), handed on to the served commons-codec.
package org.apache.internal.commons.codec.b;

import java.security.MessageDigest;

import org.apache.commons.codec.digest.DigestUtils;

public final class a {
    private a() {
    }

    public static MessageDigest a(String algorithm) {
        return DigestUtils.getDigest(algorithm);
    }

    public static String b(String text) {
        return DigestUtils.sha256Hex(text);
    }
}
