// Stand-in for org.apache.internal.commons.codec.b.a_2, the repackaged commons-codec DigestUtils (on no
// registry) under the other name and member map some callers use: a(text) is md5Hex, b(text) the
// password digest of a.java; handed on to the served commons-codec.
package org.apache.internal.commons.codec.b;

import org.apache.commons.codec.digest.DigestUtils;

public final class a_2 {
    private a_2() {
    }

    public static String a(String text) {
        return DigestUtils.md5Hex(text);
    }

    public static String b(String text) {
        return a.b(text);
    }
}
