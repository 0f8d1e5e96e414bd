package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velbeno.gifshow.image.KwaiImageView;

/**
 * A camera button whose icon (a resource or a magic face's image) can play an animation; the
 * button's own state flags (filter, beauty, spin) live on this view.
 */
public class MagicAnimImageView extends FrameLayout {
    /** 0 while no animation runs. */
    public int mAnimState;
    /** Set when the icon should return to its plain look once the animation stops. */
    public boolean mPlayResetAnim;
    public final KwaiImageView mIconView;

    public MagicAnimImageView(Context context) {
        this(context, null);
    }

    public MagicAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconView = new KwaiImageView(context);
        addView(mIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResource(int resId) {
        mIconView.setImageResource(resId);
    }

    public void bindUrl(String url) {
        mIconView.setImageUrl(url);
    }

    public void stopAnimation() {
        mIconView.animate().cancel();
        mIconView.clearAnimation();
        mAnimState = 0;
    }
}
