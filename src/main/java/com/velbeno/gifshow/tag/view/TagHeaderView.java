/*
 * A tag header with a title, subtitle, icon and badge. onFinishInflate caches the four child views
 * in private fields, and no method here writes to them. HeaderItem defines the two-valued TagColor
 * enum and has no fields of its own.
 */
package com.velbeno.gifshow.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class TagHeaderView extends RelativeLayout {
    private TextView badgeText;
    private KwaiImageView iconImage;
    private TextView subtitleView;
    private TextView titleView;

    /**
     * Serves only as the enclosing type for TagColor, which has exactly GREEN and BLUE.
     */
    public static final class HeaderItem {

        public enum TagColor {
            GREEN,
            BLUE
        }
    }

    public TagHeaderView(Context context) {
        super(context);
    }

    public TagHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TagHeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cached views are null before inflation finishes, and any of them stays null if the
        // layout lacks its id.
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
        this.iconImage = (KwaiImageView) findViewById(R.id.icon);
        this.badgeText = (TextView) findViewById(R.id.badge);
    }
}
