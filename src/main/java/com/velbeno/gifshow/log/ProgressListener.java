package com.velbeno.gifshow.log;

/**
 * A page that logs its view: told when the page is entered or has loaded (onProgress, with the
 * page state) and when it is left (onComplete).
 */
public interface ProgressListener {
    void onProgress(int state);

    void onComplete();
}
