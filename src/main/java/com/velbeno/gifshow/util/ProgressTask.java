package com.velbeno.gifshow.util;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Another name of DialogUtil.DialogTask: a task that shows a progress dialog while it runs.
 */
public abstract class ProgressTask<A, K> extends DialogUtil.DialogTask<A, K> {
    public ProgressTask(GifshowActivity context) {
        super(context);
    }
}
