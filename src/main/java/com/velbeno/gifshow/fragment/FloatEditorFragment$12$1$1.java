/*
 * Runnable that reads the edit text's top Y on screen and compares it with lastTopY from the
 * previous run and the position captured at first draw. It keeps its state in the owning layout
 * listener and re-posts itself on the fragment's main-thread handler every 50 ms.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.util.DisplayUtils;

// Polls the edit text position until it stops moving after a layout change.
final class FloatEditorFragment$12$1$1 implements Runnable {
    final FloatEditorFragment$12$1 layoutListener;

    FloatEditorFragment$12$1$1(FloatEditorFragment$12$1 layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void run() {
        int[] l = new int[2];
        layoutListener.owner.fragment.mEditText.getLocationOnScreen(l);
        // Settled means two runs in a row saw the same Y, and that Y differs from the first-draw
        // Y. For example, first draw at 1800, then 1200 and 1200 again.
        if (l[1] == layoutListener.lastTopY && l[1] != layoutListener.owner.fragment.editTextLocation[1]) {
            layoutListener.layoutStable = true;
            if (layoutListener.owner.fragment.listener != null) {
                FragmentMarker currentListener = layoutListener.owner.fragment.listener;
                new IntValueHolder(l[1]);
            }
        } else if (layoutListener.owner.fragment.cancelWhenKbHidden
                && layoutListener.layoutStable
                && layoutListener.owner.fragment.getActivity() != null
                && (l[1] + layoutListener.owner.fragment.mEditText.getHeight()) == DisplayUtils.getScreenHeight(layoutListener.owner.fragment.getActivity())) {
            // Only reachable after a settle. If the field's bottom equals the screen height (for
            // example top 1820 plus height 100 on a 1920-pixel screen), the field is back at the
            // bottom and the editor saves and closes.
            layoutListener.owner.fragment.saveAndDismiss();
        } else {
            // Remember this reading so the next run, 50 ms later, can compare against it.
            layoutListener.lastTopY = l[1];
            layoutListener.owner.fragment.handler.postDelayed(this, 50);
        }
    }
}
