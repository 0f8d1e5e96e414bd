/*
 * Shows the pull-to-refresh state on one image view. A pull past the release point flips the icon
 * up 180 degrees, pulling back flips it down again, and refreshing swaps in a frame animation.
 * reset restores the still icon. The two flip animations are built once and reused. The current
 * animation tells the view which flip ran last, so each flip starts only when the view is not
 * already in that pose.
 */
package com.velbeno.gifshow.recycler.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.widget.refresh.RefreshStatusView;

public class CustomRefreshView extends ImageView implements RefreshStatusView {
    /**
     * One shared interpolator for both flips, so they ease out the same way.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();
    private Animation flipDownAnimation;
    private Animation flipUpAnimation;

    public CustomRefreshView(Context context) {
        this(context, (byte) 0);
    }

    private CustomRefreshView(Context context, byte b) {
        super(context, null);
        setScaleType(ImageView.ScaleType.CENTER);
        setImageResource(R.drawable.vl);
        int padding = DisplayUtils.dpToPx(5.0f);
        setPadding(padding, padding, padding, padding);
        // Pivot type 1 with 0.5 places the pivot at the view's own centre. Fill-after holds the
        // icon at -180 degrees once the flip ends.
        this.flipUpAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
        this.flipUpAnimation.setInterpolator(interpolator);
        this.flipUpAnimation.setDuration(150L);
        this.flipUpAnimation.setFillAfter(true);
        // Mirrors the flip up, from -180 back to 0, so each flip undoes the other.
        this.flipDownAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.flipDownAnimation.setInterpolator(interpolator);
        this.flipDownAnimation.setDuration(150L);
        this.flipDownAnimation.setFillAfter(true);
    }

    @Override // com.velbeno.widget.refresh.RefreshStatusView
    public final void reset() {
        // Clearing the animation drops the fill-after rotation, so the still icon is upright
        // again.
        clearAnimation();
        setImageDrawable(getResources().getDrawable(R.drawable.vl));
    }

    @Override // com.velbeno.widget.refresh.RefreshStatusView
    public final void refreshing() {
        // The cast needs this resource to inflate to an AnimationDrawable; any other drawable
        // throws ClassCastException. A new drawable is fetched on each call and started at once.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.s9);
        setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    @Override // com.velbeno.widget.refresh.RefreshStatusView
    public final void releaseToRefresh() {
        // Starts only from rest or after a flip down, so repeated calls during one drag don't
        // restart the rotation.
        if (getAnimation() == null || getAnimation() == this.flipDownAnimation) {
            startAnimation(this.flipUpAnimation);
        }
    }

    @Override // com.velbeno.widget.refresh.RefreshStatusView
    public final void pullToRefresh() {
        // Flips back only if the last flip started was the flip up; otherwise the icon is already
        // down.
        if (this.flipUpAnimation == getAnimation()) {
            startAnimation(this.flipDownAnimation);
        }
    }
}
