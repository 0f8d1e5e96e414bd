/*
 * Groups the detail page's header presenters under one parent. The constructor registers each
 * child against the view ID it binds, and the parent's own hook does nothing.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

public final class PhotoDetailPresenters extends AbstractDetailPresenter {
    public PhotoDetailPresenters() {
        add(0, new ToolBarPresenter2());
        add(2131495063, new AvatarPresenter.SlotAvatarPresenter());
        add(2131495233, new PhotoActionButtonPresenter());
        // Forwards a click on its view to the view inside it that has the avatar presenter's ID,
        // so both areas share the avatar's click handling.
        add(2131495136, new Presenter() {
            @Override
            public final void bind(Object model, Object callerContext) {
                super.bind((PhotoDetailActivity.DetailArgs) model, callerContext);
                this.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        view.findViewById(2131495063).performClick();
                    }
                });
            }
        });
        add(2131495062, new BackButtonPresenter());
        add(2131495068, new MoreActionPresenter());
        add(2131495069, new FollowPresenter.FollowButtonCreator());
        add(2131495073, new FollowTextColorPresenter2());
        add(2131495074, new FollowTextColorPresenter());
    }

    /**
     * Left empty because all behavior lives in the child presenters added in the constructor.
     */
    @Override
    final void onDetailBind(PhotoDetailActivity.DetailArgs detailArgs, BaseDetailFragment.DetailHolder detailHolder) {
    }
}
