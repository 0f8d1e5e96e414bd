package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velbeno.gifshow.image.KwaiImageView;

/**
 * A camera button whose icon (a resource or a magic face's image) can play an animation; the
 * button's own state flags (filter, beauty, spin) live on this view.
 */
public class MagicAnimImageView extends KwaiImageView {
    /** 0 while no animation runs. */
    public int mAnimState;
    /** Set when the icon should return to its plain look once the animation stops. */
    public boolean mPlayResetAnim;
    /** The icon is the button itself (binders cast it to an ImageView). */
    public final KwaiImageView mIconView = this;

    public MagicAnimImageView(Context context) {
        this(context, null);
    }

    public MagicAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindUrl(String url) {
        setImageUrl(url);
    }

    public void stopAnimation() {
        animate().cancel();
        clearAnimation();
        mAnimState = 0;
    }
}
