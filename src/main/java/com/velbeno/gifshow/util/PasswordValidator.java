package com.velbeno.gifshow.util;

/**
 * Whether a password is not too simple: at least 6 characters, of at least two kinds among
 * letters, digits and other characters.
 */
public final class PasswordValidator {
    public static boolean isValid(String password) {
        if (password == null || password.length() < 6) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        boolean other = false;
        for (char c : password.toCharArray()) {
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                other = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 2;
    }
}
