/*
 * Long-press handler: without music it runs a cancelable CameraFragment$27 progress task whose
 * progress runs from 0 to 4, and it consumes the press. With music it returns false, so the press
 * is not consumed.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.util.ProgressTask;

final class CameraFragment$6 implements View.OnLongClickListener {
    final CameraFragment fragment;

    CameraFragment$6(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.fragment.hasMusic()) {
            ProgressTask countDownTask = new CameraFragment$27(fragment, (BaseActivity) fragment.i());
            countDownTask.cancelable = true;
            countDownTask.setProgress(0, 4).execute(new Void[0]);
            return true;
        }
        return false;
    }
}
