/*
 * Keeps the magic emoji plugin's category list refreshed. A refresh starts five seconds after the
 * first frame, if setup is incomplete and the plugin is available, and again on logout on the
 * background scheduler. refreshSubscription acts as an in-flight guard: loadCategories starts a
 * refresh only while it is null and the user has a token. The first emitted item, an error, or a
 * network change clears it. Home stop clears the plugin's cache.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.async.BaseTask;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

public final class MagicEmojiInitModule extends AppInitTask {
    /**
     * Non-null while a category refresh is running.
     */
    Disposable refreshSubscription;

    @Override
    public final void onFirstFrame() {
        if (isSetupIncomplete()) {
            runDelayed5s(new BaseTask() {
                @Override
                protected final void doRun() {
                    if (PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable()) {
                        MagicEmojiInitModule.this.loadCategories();
                    }
                }
            });
        }
    }

    @Override
    public final void onLogout() {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public final Object call() throws Exception {
                MagicEmojiInitModule.this.loadCategories();
                return null;
            }
        }).subscribeOn(RxSchedulers.BACKGROUND).subscribe();
    }

    @Override
    public final void onNetworkChanged() {
        // A network change cancels any running refresh and clears the guard, so the next
        // loadCategories call starts a fresh one.
        if (this.refreshSubscription != null) {
            if (!this.refreshSubscription.isDisposed()) {
                this.refreshSubscription.dispose();
            }
            this.refreshSubscription = null;
        }
    }

    @Override
    public final void onHomeStop(NewHomeActivity activity) {
        PluginLoader.getPlugin(MagicEmojiPlugin.class).clearCache();
    }

    final void loadCategories() {
        // entityInfo is dereferenced directly, so it must be set before this runs; with no token,
        // or with a refresh already running, the call does nothing.
        if (GifshowApplication.entityInfo.hasToken() && this.refreshSubscription == null) {
            // doOnNext clears the guard on every emitted item, so the first result already allows
            // another refresh.
            this.refreshSubscription = PluginLoader.getPlugin(MagicEmojiPlugin.class).refreshCategories().doOnNext(new Consumer() {
                @Override
                public final void accept(Object obj) throws Exception {
                    MagicEmojiInitModule.this.refreshSubscription = null;
                }
            }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable th) throws Exception {
                    // A failed refresh also lets a later call start another one.
                    MagicEmojiInitModule.this.refreshSubscription = null;
                }
            });
        }
    }
}
