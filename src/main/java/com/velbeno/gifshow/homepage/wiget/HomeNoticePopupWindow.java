/*
 * Popup holding four notice entries, each a clickable view paired with a count TextView. Its
 * fields are filled by a ButterKnife view binding, not looked up here. onClick compares the
 * clicked view's id with three of the entry view ids.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

public class HomeNoticePopupWindow extends PopupWindow implements View.OnClickListener {
    @BindView(2131493793)
    TextView mCommentNumTextView;
    @BindView(2131493792)
    View mCommentView;
    @BindView(2131493795)
    TextView mFollowNumTextView;
    @BindView(2131493794)
    View mFollowView;
    @BindView(2131493797)
    TextView mLikeNumTextView;
    @BindView(2131493796)
    View mLikeView;
    @BindView(2131493799)
    TextView mMessageNumTextView;
    @BindView(2131493798)
    View mMessageView;

    @Override
    public void onClick(View v) {
        if (v.getId() != 2131494969 && v.getId() != 2131494971 && v.getId() != 2131494973) {
            v.getId();
        }
    }
}
