/*
 * Presents a tag item that pulses in size while it is bound and can open itself as soon as it
 * binds. bind gives the activity and the detail to the item callback, attaches a list dialog to
 * the item view, starts the pulse if none is running, and fires the callback's item click for
 * details marked fromH5. unbind cancels the pulse and drops it, so the next bind builds a new one.
 */
package com.velbeno.gifshow.tag.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.tag.TagItemPresenterBase;
import com.velbeno.gifshow.tag.TagPageInfo;
import com.velbeno.gifshow.tag.TagPresenter;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.widget.ListDialog;

public final class TagAnimationPresenter extends TagPresenter {
    private AnimatorSet animatorSet;
    private TagItemPresenterBase callback;

    public TagAnimationPresenter(TagItemPresenterBase tagItemPresenterBase) {
        this.callback = tagItemPresenterBase;
    }

    @Override
    protected final void bind(TagDetail tagDetail, TagPageInfo tagPageInfo) {
        View target;
        // The callback receives the detail before the dialog is attached and before the click
        // below can reach it.
        this.callback.bind(tagPageInfo.activity, tagDetail);
        ListDialog.attach(this.itemView, this.callback);
        // While the set is non-null, repeated binds reuse the running pulse; unbind nulls it, so
        // binding again after unbind starts a new set.
        if (this.animatorSet == null) {
            // Endless pulse: the item and its button scale in opposite directions.
            this.animatorSet = new AnimatorSet();
            target = itemView;
            String property = "scaleX";
            ObjectAnimator itemScaleX = ObjectAnimator.ofFloat(target, property, new float[]{0.95f, 1.0f});
            // INFINITE repeats forever and REVERSE reverses each cycle, so the scale swings back and
            // forth.
            itemScaleX.setRepeatCount(ValueAnimator.INFINITE);
            itemScaleX.setRepeatMode(ValueAnimator.REVERSE);
            target = itemView;
            property = "scaleY";
            ObjectAnimator itemScaleY = ObjectAnimator.ofFloat(target, property, new float[]{0.95f, 1.0f});
            itemScaleY.setRepeatCount(ValueAnimator.INFINITE);
            itemScaleY.setRepeatMode(ValueAnimator.REVERSE);
            target = itemView.findViewById(R.id.btn);
            property = "scaleX";
            ObjectAnimator buttonScaleX = ObjectAnimator.ofFloat(target, property, new float[]{1.0f, 0.95f});
            buttonScaleX.setRepeatCount(ValueAnimator.INFINITE);
            buttonScaleX.setRepeatMode(ValueAnimator.REVERSE);
            // target still points at the button, so the second button animator scales the same
            // view.
            property = "scaleY";
            ObjectAnimator buttonScaleY = ObjectAnimator.ofFloat(target, property, new float[]{1.0f, 0.95f});
            buttonScaleY.setRepeatCount(ValueAnimator.INFINITE);
            buttonScaleY.setRepeatMode(ValueAnimator.REVERSE);
            // The set's duration applies to each child, so every swing between 0.95 and 1.0 takes
            // 1000 ms.
            this.animatorSet.setDuration(1000);
            this.animatorSet.setInterpolator(new DecelerateInterpolator());
            this.animatorSet.playTogether(new Animator[]{itemScaleX, itemScaleY, buttonScaleX, buttonScaleY});
            this.animatorSet.start();
        }
        // A fromH5 detail fires the item click for position 0 right after binding, with no user
        // input.
        if (tagDetail.fromH5) {
            this.callback.onItemClick(this.itemView, 0);
        }
    }

    @Override
    protected final void unbind() {
        super.unbind();
        // The null check lets unbind run safely before any bind; setting the field to null lets
        // the next bind rebuild the pulse.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }
}
