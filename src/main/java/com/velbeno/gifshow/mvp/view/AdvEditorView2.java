/*
 * Declares what the advanced editor screen gives its presenters: the preview view, the skip range,
 * clip list and text bubble subviews, the timeline and the host activity. It also offers calls to
 * finish, set the play range, add timeline items and select tabs.
 */
package com.velbeno.gifshow.mvp.view;

import com.kwai.video.editorsdk2.PreviewView;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.AdvEditorActivityV2;
import com.velbeno.gifshow.mvp.contract.SkipRangeContract;
import com.velbeno.gifshow.mvp.contract.TextBubbleContract;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvEditorView;

public interface AdvEditorView2 extends MvpView {
    PreviewView getPreviewView();

    SkipRangeContract.SkipRangeView getSkipRangeView();

    ClipListView getClipListView();

    TextBubbleContract.TextBubbleView getTextBubbleView();

    GifshowActivity getActivity();

    void finish();

    void setPlayRange(int start, int end);

    void addTimelineItem(AdvEditorView config);

    AdvEditTimelineCoreView getTimelineView();

    void selectTab(AdvEditorActivityV2.TabInfo tab);

    void selectTabAt(AdvEditorActivityV2.TabInfo tab, int index);
}
