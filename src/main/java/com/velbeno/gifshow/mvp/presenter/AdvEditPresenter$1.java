/*
 * Ready callback for the editor loader that finishes start-up, and does nothing if the view or its
 * activity is missing or finishing. It stores the load time in editDuration, completes the loader,
 * shows the play range and timeline, then opens the first tab.
 */
package com.velbeno.gifshow.mvp.presenter;

import com.velbeno.gifshow.activity.preview.AdvEditorActivityV2;
import com.velbeno.gifshow.fragment.advedit.AdvEditLoader;

public final class AdvEditPresenter$1 implements AdvEditLoader.OnReadyListener {
    final AdvEditPresenter this$0;

    public AdvEditPresenter$1(AdvEditPresenter advEditPresenter) {
        this.this$0 = advEditPresenter;
    }

    @Override
    public final void onReady(AdvEditLoader loader) {
        if (this.this$0.view != null && this.this$0.view.getActivity() != null && !this.this$0.view.getActivity().isFinishing()) {
            this.this$0.editDuration = System.currentTimeMillis() - this.this$0.startTime;
            // playerReady has to be set before switchAction below, because switchAction ignores
            // every call until it is true.
            this.this$0.playerReady = true;
            loader.complete();
            this.this$0.view.setPlayRange(this.this$0.playerController.rangeStart, this.this$0.playerController.rangeEnd);
            this.this$0.view.addTimelineItem(this.this$0.editorView);
            if (this.this$0.tabs.size() > 0) {
                AdvEditorActivityV2.TabInfo first = this.this$0.tabs.get(0);
                this.this$0.switchAction(first.mType);
            }
        }
    }
}
