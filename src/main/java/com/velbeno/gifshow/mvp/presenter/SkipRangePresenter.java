/*
 * Turns clicks on the skip range view's add and rollback buttons into ADD and ROLLBACK events on
 * EventBus, keeping a count of adds minus rollbacks. bindClickListeners needs an attached view.
 */
package com.velbeno.gifshow.mvp.presenter;

import android.view.View;

import com.velbeno.gifshow.events.AdvancedSkipRangeEvent;
import com.velbeno.gifshow.mvp.contract.SkipRangeContract;

import org.greenrobot.eventbus.EventBus;

public final class SkipRangePresenter extends SkipRangeContract.SkipRangeBasePresenter implements View.OnClickListener {

    private int skipCount;

    public final void bindClickListeners() {
        mView.getAddButton().setOnClickListener(this);
        mView.getRollbackButton().setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive after the view is detached are ignored.
        if (mView == null) {
            return;
        }

        // Matches by reference against the view's current buttons; clicks from any other view
        // change nothing.
        if (v == mView.getAddButton()) {
            EventBus.getDefault().post(new AdvancedSkipRangeEvent(AdvancedSkipRangeEvent.EventType.ADD));
            skipCount ++;
        } else if (v == mView.getRollbackButton()) {
            EventBus.getDefault().post(new AdvancedSkipRangeEvent(AdvancedSkipRangeEvent.EventType.ROLLBACK));
            skipCount --;
        }
    }
}
