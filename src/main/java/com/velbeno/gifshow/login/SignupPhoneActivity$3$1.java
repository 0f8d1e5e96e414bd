/*
 * Consumer for successful results of the gender request sent after phone signup; it discards each
 * value it receives.
 */
package com.velbeno.gifshow.login;

import io.reactivex.functions.Consumer;

final class SignupPhoneActivity$3$1 implements Consumer<Object> {
    final SignupPhoneActivity$3 task;

    SignupPhoneActivity$3$1(SignupPhoneActivity$3 task) {
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
    }
}
