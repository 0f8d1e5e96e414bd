/*
 * A header row with an optional icon and a title. onFinishInflate finds both child views.
 * bindHeader then fills them and, when the view sits directly in a TagBaseActivity, hands the list
 * callback to that activity's setupTitle, so bindHeader must be called only after inflation.
 */
package com.velbeno.gifshow.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.tag.TagBaseActivity;
import com.velbeno.gifshow.widget.ListDialog;

public class TagCommonHeaderView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;

    public TagCommonHeaderView(Context context) {
        super(context);
    }

    public TagCommonHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TagCommonHeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both stay null until inflation finishes. bindHeader copes with a layout that has no icon
        // view, but it uses the title view without a check.
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.titleView = (TextView) findViewById(R.id.title);
    }

    public final void bindHeader(int iconResId, String title, ListDialog.ListCallback listCallback) {
        // An iconResId of -1 means no icon.
        if (iconResId == -1 || this.iconView == null) {
            // View.GONE, so the title takes the icon's space.
            if (this.iconView != null) {
                this.iconView.setVisibility(View.GONE);
            }
        } else {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(iconResId);
        }
        this.titleView.setText(title);
        // The cast needs the context to be the activity itself. A wrapped context skips
        // setupTitle, and listCallback is then unused.
        if (getContext() instanceof TagBaseActivity) {
            ((TagBaseActivity) getContext()).setupTitle(listCallback);
        }
    }
}
