/*
 * Drives the text bubble picker. attachView shows the visible bubbles and installs a click
 * listener. Tapping the new bubble swaps in the selectable list and posts an edit event with no
 * bubble, while any other bubble is marked recently used and posted with its position.
 * applyRotation derives a bubble size from an angle, and detachView persists the order.
 */
package com.velbeno.gifshow.mvp.presenter;

import android.view.View;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.events.AdvEditEvent;
import com.velbeno.gifshow.mvp.contract.TextBubbleContract;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class TextBubblePresenter extends TextBubbleContract.TextBubbleBasePresenter {

    List<TextBubbleConfig> bubbles = new ArrayList<>();

    TextBubbleManager bubbleHelper = new TextBubbleManager(false);

    @Override
    public final void attachView(final TextBubbleContract.TextBubbleView view) {
        super.attachView(view);
        // The list is replaced, not filled, so bubbles now holds whatever the manager returns.
        bubbles = bubbleHelper.getVisibleBubbles();

        view.setBubbleClickListener(new TextBubbleAdapter.OnBubbleClickListener() {
            @Override
            public final void onClick(View v, TextBubbleConfig bubble, int pos) {
                // Taps on an item whose delete view is disabled do nothing.
                if (!v.findViewById(R.id.delete).isEnabled()) {
                    return;
                }
                if (bubble.imageResId == R.drawable.ic_new) {
                    bubbles = bubbleHelper.getSelectableBubbles();
                    mView.showBubbles(bubbles);
                    EventBus.getDefault().post(new AdvEditEvent(null, 3));
                } else {
                    bubbleHelper.markRecentlyUsed(bubble);
                    EventBus.getDefault().post(new AdvEditEvent(bubble, pos));
                }
            }
        });

        view.showBubbles(bubbles);
    }

    public final void applyRotation(final int angle) {
        TextBubbleManager manager = bubbleHelper;
        // The angle is scaled so that 360 gives 13.0; for example, 90 gives 3.25.
        manager.size = angle * 13.0F / 360.0F;
        // only positive sizes are copied to every bubble
        if (!(manager.size <= 0.0F)) {
            Iterator<TextBubbleConfig> iterator = manager.bubbleConfigs.iterator();
            while (iterator.hasNext()) {
                // The cast truncates, so 3.25 is stored as 3 in each bubble.
                iterator.next().size = (int) manager.size;
            }
        }
    }

    @Override
    public final void detachView() {
        // The order is saved while the presenter is still attached, before the base detach runs.
        bubbleHelper.persistOrder();
        super.detachView();
    }
}
