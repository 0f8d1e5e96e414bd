/*
 * Error consumer for the gender request sent after phone signup; a failure is handled here and
 * dropped rather than left unhandled.
 */
package com.velbeno.gifshow.login;

import io.reactivex.functions.Consumer;

final class SignupPhoneActivity$3$2 implements Consumer {
    final SignupPhoneActivity$3 task;

    SignupPhoneActivity$3$2(SignupPhoneActivity$3 task) {
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
    }
}
