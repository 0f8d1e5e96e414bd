/*
 * Error consumer for the gender request sent after email signup; a failure is handled here and
 * dropped rather than left unhandled.
 */
package com.velbeno.gifshow.login;

import io.reactivex.functions.Consumer;

final class SignupEmailActivity$3$2 implements Consumer {
    final SignupEmailActivity$3 task;

    SignupEmailActivity$3$2(SignupEmailActivity$3 task) {
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
    }
}
