package com.velbeno.gifshow.profile;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.functions.Consumer;

final class RecommendUserErrorHandler implements Consumer {
    final ProfileFragment.RecommendUserManager manager;

    RecommendUserErrorHandler(ProfileFragment.RecommendUserManager recommendUserManager) {
        this.manager = recommendUserManager;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        this.manager.failed = true;
        ThrowableExtension.printStackTrace(throwable);
        this.manager.disposable = null;
        if (this.manager.fragment.shouldReload) {
            this.manager.fragment.refresh(false);
        }
    }
}
