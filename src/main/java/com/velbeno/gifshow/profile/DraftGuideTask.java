/*
 * Shows a short-lived hint bubble below one view in the fragment's header. Any bubble the fragment
 * still holds is closed first, the add-friend guide view is hidden, and the new popup is created,
 * positioned, scheduled to close after 3000 ms and reported as a guide event. The popup is stored
 * in the fragment's draftGuidePopup field, so a later run finds and closes the bubble left by an
 * earlier one.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import android.widget.PopupWindow;

import com.velbeno.gifshow.util.guide.GuideBubbles;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.async.BaseTask;

/**
 * 草稿提示气泡任务
 */
public final class DraftGuideTask extends BaseTask {

    final SelfProfileFragment fragment; // 该任务所属的Fragment

    public DraftGuideTask(SelfProfileFragment selfProfileFragment) { // 构造函数，传入Fragment
        this.fragment = selfProfileFragment;
    }

    @Override
    protected final void doRun() {
        // Does nothing while the fragment is detached, because inflating the bubble and measuring
        // the screen need its activity and context.
        if (fragment.getActivity() != null && fragment.getContext() != null) {
            // 在草稿按钮下方展示提示气泡

            final View anchor = fragment.headerView.findViewById(2131495633);
            if (anchor != null) { // 草稿按钮存在，则展示提示气泡
                if (fragment.draftGuidePopup != null) { // 草稿提示气泡已存在，则先关闭
                    AppUtils.dismissPopup(fragment.draftGuidePopup);
                }
                if (fragment.addFriendGuideView != null) { // 添加好友的引导视图存在，则设为不可见
                    fragment.addFriendGuideView.setVisibility(View.GONE);
                }
                // 展示草稿提示气泡
                fragment.draftGuidePopup = new PopupWindow(UiUtils.inflateView(fragment.getActivity(), 2131689609), UiUtils.getScreenWidth(fragment.getContext()) / 3, -2);
                fragment.draftGuidePopup.setTouchable(false);
                fragment.draftGuidePopup.setFocusable(true);
                fragment.draftGuidePopup.setOutsideTouchable(true);
                // The x offset centres the popup under the anchor: a 360 px popup (a third of a
                // 1080 px screen) over a 100 px anchor gives -180 + 50 = -130.
                fragment.draftGuidePopup.showAsDropDown(anchor, -(fragment.draftGuidePopup.getWidth() / 2) + (anchor.getWidth() / 2), 0);
                AppUtils.dismissPopupDelayed(fragment.draftGuidePopup, 3000);
                GuideBubbles.reportGuideEvent("vlog_draft_guide_bubble");
            }
        }
    }
}
