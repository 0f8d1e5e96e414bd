/*
 * Wraps an RxJava Observable so a progress dialog is shown on a GifshowActivity while it runs.
 * attachDialog shows the dialog at once, then chains operators that fail the stream with
 * CancelException after the user cancels, feed Progress items into the dialog, and dismiss the
 * dialog however the stream ends. withCancelDialog takes the current activity and makes the dialog
 * cancelable. Both methods return the observable unchanged when no usable activity exists.
 */
package com.velbeno.gifshow.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class ObservableBox {

    /**
     * 在{@link io.reactivex.Observable}上面附加Cancel对话框.
     * 当用户点击取消按钮的时候，会在Observable中通知onError('CancelException')
     */
    @SuppressWarnings("all")
    public static <T> Observable<T> withCancelDialog(Observable<T> observable) {
        // A missing, finishing or non-GifshowActivity current activity means no dialog, and the
        // caller still gets the original observable.
        Activity currentActivity = GifshowApplication.getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing() || !(currentActivity instanceof GifshowActivity)) {
            return observable;
        }
        DialogOptions options = new DialogOptions((GifshowActivity) currentActivity);
        options.cancelable = true;
        return attachDialog(observable, options);
    }

    @SuppressWarnings("all")
    public static <T> Observable<T> attachDialog(Observable<T> observable, DialogOptions options) {
        if (options.activity != null && !options.activity.isFinishing()) {
            final CancelFlag cancelFlag = new CancelFlag();
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setProgressAndMax(0, options.style);
            progressDialog.setTitle(com.kwai.mercury.R.string.please_wait);
            progressDialog.setCancelable(options.cancelable);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelFlag.cancelled = true;
                }
            });
            // The dialog appears when attachDialog runs, not when the result is subscribed; only
            // the doFinally below removes it.
            progressDialog.show(options.activity.getSupportFragmentManager(), "ObservableBox");
            // Cancellation is noticed only when an item arrives: the next onNext after cancel
            // throws, and RxJava turns that into onError. A stream that emits nothing more keeps
            // running.
            observable = observable.doOnNext(new Consumer<T>() {
                @Override
                public void accept(T t) throws CancelException {
                    if (cancelFlag.cancelled) {
                        throw new CancelException();
                    }
                }
            }).doOnNext(new Consumer<T>() {
                @Override
                public void accept(T t) {
                    // Only items that are Progress instances move the bar; the call passes total
                    // before progress.
                    if (t instanceof Progress) {
                        Progress progress = (Progress) t;
                        progressDialog.updateProgress(progress.total, progress.progress);
                        new StringBuilder().append(progress.progress).append(" --- ").append(progress.total);
                    }
                }
            }).doOnError(new Consumer() {
                @Override
                public void accept(Object e) {
                    ((Throwable) e).toString();
                }
            }).doFinally(new Action() {
                @Override
                public void run() {
                    // Any throwable from dismiss() is swallowed so it cannot replace the stream's own
                    // outcome.
                    try {
                        progressDialog.dismiss();
                    } catch (Throwable ignored) {
                    }
                }
            });
        }
        return observable;
    }

    public static final class DialogOptions {

        public final GifshowActivity activity;
        public int style;
        public boolean cancelable;

        public DialogOptions(GifshowActivity activity) {
            this.activity = activity;
        }
    }

    private static final class CancelFlag {
        /**
         * volatile because onCancel runs on the main thread, while doOnNext may run on whatever
         * thread the source emits on.
         */
        public volatile boolean cancelled;
    }

    public static final class Progress<T> {
        public int progress;
        public int total;
    }

    /**
     * A checked exception; RxJava's Consumer.accept declares throws Exception, which lets the
     * doOnNext above throw it.
     */
    public static final class CancelException extends Exception {

    }
}
