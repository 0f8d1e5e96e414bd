package com.velbeno.gifshow.share;

/**
 * Result of one share through a ShareAdapter.
 */
public interface ShareCallback {
    void onSuccess();

    void onCancel();

    void onError(Throwable error);
}
