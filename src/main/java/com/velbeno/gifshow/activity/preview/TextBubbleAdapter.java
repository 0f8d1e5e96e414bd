/*
 * Binds each text bubble config to a clickable image item in a recycler list and passes taps to an
 * outside listener. Each bind picks the icon, a background chosen by resource id or name prefix,
 * and an enabled state that depends on cpUnlocked. The click listener made there keeps the view
 * and config, and reports the presenter's position when tapped. cpUnlocked is read only at bind
 * time, so changing it shows only after items are bound again.
 */
package com.velbeno.gifshow.activity.preview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.utility.UiUtils;

public final class TextBubbleAdapter extends RecyclerPresenterAdapter<TextBubbleConfig> {

    boolean cpUnlocked;
    public OnBubbleClickListener listener;

    final class BubbleViewHolder extends RecyclerPresenter<TextBubbleConfig> {

        @Override
        protected void onBind(TextBubbleConfig textBubbleConfig, Object o) {
            final ImageView view = (ImageView) findView(R.id.bubble_image_view);
            BubbleClickListener listener = new BubbleClickListener(view, textBubbleConfig);
            view.setOnClickListener(listener);

            // A resId of 0 still shows the color-switch icon, but the background test below
            // compares the stored 0, so such items fall through to the name-prefix or transparent
            // branch.
            if (textBubbleConfig.imageResId == 0) {
                view.setImageResource(R.drawable.text_color_switch);
            } else {
                view.setImageResource(textBubbleConfig.imageResId);
            }

            if (textBubbleConfig.imageResId == R.drawable.text_color_switch) {
                view.setBackgroundResource(R.drawable.text_bubble_semi_transparent_mask);
            } else if (textBubbleConfig.imageResId == R.drawable.icon_text_bg) {
                view.setBackgroundResource(R.drawable.text_bubble_transparent_mask);
            } else if (textBubbleConfig.imageName.startsWith("banner_")) {
                view.setBackgroundResource(R.drawable.white_with_border);
            } else {
                // clear background
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            // A disabled view does not fire its click listener, so the collaboration label can't
            // be picked until cpUnlocked is set; every other item is reset to enabled and opaque
            // because item views are bound again for other configs.
            if (textBubbleConfig.imageResId == R.drawable.ic_text_collab_label && !cpUnlocked) {
                // disable view
                view.setEnabled(false);
                view.setAlpha(0.5f);
            } else {
                view.setEnabled(true);
                view.setAlpha(1.f);
            }
        }

        final class BubbleClickListener implements View.OnClickListener {

            final ImageView view;
            final TextBubbleConfig config;

            BubbleClickListener(ImageView view, TextBubbleConfig config) {
                this.view = view;
                this.config = config;
            }

            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time; with no listener set, taps do
                // nothing.
                if (listener != null) {
                    listener.onClick(view, config, getPosition());
                }
            }
        }
    }

    @Override
    protected RecyclerPresenter<TextBubbleConfig> createPresenter(int i) {
        return new BubbleViewHolder();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return UiUtils.inflateView(parent, R.layout.bubble_item);
    }

    public interface OnBubbleClickListener {
        void onClick(View view, TextBubbleConfig bubbleConfig, int pos);
    }

}
