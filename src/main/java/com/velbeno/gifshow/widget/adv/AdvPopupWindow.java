/*
 * Builds a tip popup from a RelativeLayout holding a rounded text bubble with a small arrow block
 * below it, both in the same background colour. The root is measured in the constructor with
 * unspecified specs, so a caller can read the content's measured size and place the popup, or
 * shift arrowView under its anchor, before showing it. The window itself is transparent and wraps
 * its content.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small tip bubble with an arrow under it that points at the view it explains. The content is
 * measured at once, so callers can place the popup before showing it; a touch outside dismisses it.
 */
public class AdvPopupWindow extends PopupWindow {
    public final View arrowView;

    public AdvPopupWindow(Context context, int textRes) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout root = new RelativeLayout(context);
        TextView text = new TextView(context);
        // The arrow's BELOW rule refers to this id; without a generated id the rule would have
        // nothing to anchor to.
        text.setId(View.generateViewId());
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Horizontal padding is 8dp and vertical padding half that, so at density 3 this is 24 px
        // by 12 px.
        int pad = (int) (8 * density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(4 * density);
        text.setBackground(background);
        root.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        arrowView = new View(context);
        arrowView.setBackgroundColor(Color.parseColor("#CC000000"));
        // The arrow is 10dp by 5dp (30 by 15 px at density 3); with only a BELOW rule it sits at
        // the left edge under the text.
        RelativeLayout.LayoutParams arrowParams =
                new RelativeLayout.LayoutParams((int) (10 * density), (int) (5 * density));
        arrowParams.addRule(RelativeLayout.BELOW, text.getId());
        root.addView(arrowView, arrowParams);
        // Unspecified specs let the content take its natural size, so getMeasuredWidth and
        // getMeasuredHeight of the content view are valid before show.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches dismiss the popup, and since it is not focusable it does not take key
        // focus from the window below.
        setOutsideTouchable(true);
        setFocusable(false);
    }
}
