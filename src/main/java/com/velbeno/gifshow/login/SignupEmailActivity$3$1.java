/*
 * Consumer for successful results of the gender request sent after email signup; it discards each
 * value it receives.
 */
package com.velbeno.gifshow.login;

import io.reactivex.functions.Consumer;

final class SignupEmailActivity$3$1 implements Consumer<Object> {
    final SignupEmailActivity$3 task;

    SignupEmailActivity$3$1(SignupEmailActivity$3 task) {
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
    }
}
