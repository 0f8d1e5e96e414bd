/*
 * Checked exception that carries a message for the user, either given directly or loaded from a
 * string resource through the App singleton.
 */
package com.velbeno.gifshow.activity.googlelogin;

import com.velbeno.gifshow.App;

public class IllegalInfoException extends Exception {
    public IllegalInfoException(int resId) {
        this(App.getInstance().getString(resId));
    }

    public IllegalInfoException(String message) {
        super(message);
    }
}
