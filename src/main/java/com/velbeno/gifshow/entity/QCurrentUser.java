package com.velbeno.gifshow.entity;

import java.io.Serializable;

/**
 * Login challenges of the signed-in user's account.
 */
public class QCurrentUser {

    /** A captcha the server asks for: its key, the uri of its image, and the code the user typed. */
    public static class Captcha implements Serializable {
        public final String codeKey;

        public final String codeUri;

        public String code;

        public Captcha(String codeKey, String codeUri) {
            this.codeKey = codeKey;
            this.codeUri = codeUri;
        }
    }

    /**
     * A verification code the server asks for after a platform login: the code image it sent
     * (encoded) and the code the user typed.
     */
    public static class VCodeInfo implements Serializable {
        public String mVCodeContent;

        public String mVCode;

        /** Whether the server sent a code to be answered before the login completes. */
        public boolean needVerify() {
            return mVCodeContent != null && mVCodeContent.length() > 0;
        }
    }
}
