/*
 * Frame layout with a liked and an unliked child view that shows a photo's like state. setSelected
 * marks the two children opposite to each other. This class's setOnClickListener takes an
 * ActionBarClickListener and wires it to the liked child only. updateState does nothing while an
 * earlier animation is still running. Otherwise it brings the child matching the photo's state to
 * the front, starts a scale-in animation through AnimatorUtils, and marks the liked child selected
 * per the photo when the animation ends. Both children come from onFinishInflate, so these calls
 * need inflation first.
 */
package com.velbeno.gifshow.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.AnimatorUtils;

public class LikeView extends FrameLayout {

    private Animator animator;

    private View likedView;

    private View unlikedView;

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        likedView = findViewById(2131495107);
        unlikedView = findViewById(2131495108);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        likedView.setSelected(selected);
        unlikedView.setSelected(!selected);
    }

    public void setOnClickListener(ActionBarClickListener listener) {
        likedView.setOnClickListener(listener);
    }

    public final void updateState(final Photo photo, boolean animate) {
        // A call made while the previous animation plays is dropped, not queued, so the running
        // animation is never restarted halfway.
        if (animator == null || !animator.isRunning()) {
            // When animating, the unliked child is shown, selected opposite to the photo's state,
            // and passed to the animation as its second view. Without animation it is hidden and
            // null is passed instead.
            if (animate) {
                unlikedView.setSelected(!photo.isLiked());
                unlikedView.setVisibility(View.VISIBLE);
            } else {
                unlikedView.setVisibility(View.INVISIBLE);
            }
            if (photo.isLiked()) {
                likedView.bringToFront();
            } else {
                unlikedView.bringToFront();
            }
            animator = AnimatorUtils.playScaleInAnimation(likedView, animate ? unlikedView : null, new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator1) {
                    super.onAnimationEnd(animator1);
                    // isLiked is read again when the animation ends, so the liked child reflects
                    // the photo's state at that moment rather than at the call.
                    likedView.setSelected(photo.isLiked());
                }
            });
        }
    }
}
