// Stand-in for com.kuaishou.common.encryption.KeyEncoder (the maker's encryption helpers, on no
// registry): turns the encoded bytes of a public key into the text that a request carries, as
// Base64 without line breaks.
package com.kuaishou.common.encryption;

import java.util.Base64;

public final class KeyEncoder {
    private static final KeyEncoder INSTANCE = new KeyEncoder();

    private KeyEncoder() {
    }

    public static KeyEncoder getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] key) {
        return Base64.getEncoder().encodeToString(key);
    }
}
