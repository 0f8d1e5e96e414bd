/*
 * Cache deletion runs in doInBackground, and each progress step reaches the dialog through
 * ProgressListener, whose return value hands deleteFiles the task's cancelled flag.
 */
package com.velbeno.gifshow.util;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.core.CacheManager;

/**
 * Deletes the cache files (CacheManager.deleteFiles) with progress forwarded to the dialog. finishCallback runs after
 * success and after cancellation alike.
 */
final class DialogRunTask extends DialogUtil.DialogTask {

    final Runnable finishCallback;

    DialogRunTask(GifshowActivity context, Runnable finishCallback) {
        super(context);
        this.finishCallback = finishCallback;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return CacheManager.getInstance().deleteFiles(new ProgressListener(this));
    }

    @Override
    public final void onPostExecute(Object po) {
        Integer result = (Integer) po;

        super.onPostExecute(result);
        // The count returned by deleteFiles fills the format argument of the cache_cleared
        // message.
        ToastUtil.info(R.string.cache_cleared, result.intValue());
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

}
