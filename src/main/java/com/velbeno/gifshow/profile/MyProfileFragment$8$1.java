/*
 * Runs after the signature layout listener changes the text size and requests a new layout of the
 * count view.
 */
package com.velbeno.gifshow.profile;

import com.velbeno.utility.async.BaseTask;

final class MyProfileFragment$8$1 extends BaseTask {

    final MyProfileFragment$8 host;

    MyProfileFragment$8$1(MyProfileFragment$8 listener) {
        this.host = listener;
    }

    @Override
    protected final void doRun() {
        this.host.countView.requestLayout();
    }
}
