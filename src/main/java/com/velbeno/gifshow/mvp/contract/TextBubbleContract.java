/*
 * Contract for the text bubble picker: the view takes a bubble click listener and a list of bubble
 * configs to show, and the presenter base is tied to that view type.
 */
package com.velbeno.gifshow.mvp.contract;

import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.mvp.presenter.BasePresenter;
import com.velbeno.gifshow.mvp.view.MvpView;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

import java.util.List;

public interface TextBubbleContract {

    interface TextBubbleView extends MvpView {
        void setBubbleClickListener(TextBubbleAdapter.OnBubbleClickListener listener);

        void showBubbles(List<TextBubbleConfig> bubbles);
    }

    abstract class TextBubbleBasePresenter extends BasePresenter<TextBubbleView> {
    }
}
