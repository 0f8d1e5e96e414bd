/*
 * Task that toggleEmojiPanel posts 500 ms after pinning the emoji container. It puts back the
 * container's flexible height.
 */
package com.velbeno.gifshow.fragment;

import android.widget.LinearLayout;

import com.velbeno.utility.async.BaseTask;

final class FloatEditorFragment$6 extends BaseTask {
    final FloatEditorFragment fragment;

    FloatEditorFragment$6(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void doRun() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.mEmojiContainer.getLayoutParams();
        // A height of 0 with weight 1 lets the parent LinearLayout give the container all the
        // space left over.
        layoutParams.height = 0;
        layoutParams.weight = 1.0F;
        fragment.mEmojiContainer.setLayoutParams(layoutParams);
    }
}
