/*
 * Fills a custom title bar's left button, right button and title. The public entry points find the
 * leftBtn, rightBtn and title views, either in a given bar view or in an activity, and hand them
 * to bindButtons. There, an id of 0 or less hides the matching button.
 */
package com.velbeno.gifshow.util;

import com.kwai.mercury.R;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public final class ToolbarUtil {
    /**
     * Sets only the left icon and the title; the -1 passed for the right id hides the right
     * button. A null bar does nothing.
     */
    public static void setIconAndTitle(View customActionBar, int leftIconId, int titleId) {
        if (customActionBar != null) {
            String title = customActionBar.getContext().getString(titleId);
            bindButtons(
                    customActionBar.findViewById(R.id.leftBtn),
                    customActionBar.findViewById(R.id.rightBtn),
                    customActionBar.findViewById(R.id.title),
                    leftIconId,
                    -1,
                    title
            );
        }
    }

    public static void setButtonsRes(Activity activity, int leftButtonId, int rightButtonId, int titleId) {
        setButtonsText(activity, leftButtonId, rightButtonId, activity.getString(titleId));
    }

    public static void setButtonsText(Activity activity, int leftButtonId, int rightButtonId, CharSequence titleText) {
        bindButtons(activity.findViewById(R.id.leftBtn), activity.findViewById(R.id.rightBtn), activity.findViewById(R.id.title), leftButtonId, rightButtonId, titleText);
    }

    private static void bindButtons(final View leftButton, View rightButton, View titleView, int leftButtonId, int rightButtonId, CharSequence titleText) {
        if (leftButton != null) {
            // The cast is unchecked, so any existing left view must be an ImageButton or a
            // ClassCastException follows.
            final ImageButton imageButton = (ImageButton) leftButton;
            if (leftButtonId > 0) {
                imageButton.setImageResource(leftButtonId);
                imageButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the hidden button keeps its layout space.
                imageButton.setVisibility(View.INVISIBLE);
            }
        }

        if (rightButton != null && rightButton instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) rightButton;
            if (rightButtonId > 0) {
                imageButton.setImageResource(rightButtonId);
                imageButton.setVisibility(View.VISIBLE);
            } else {
                imageButton.setVisibility(View.INVISIBLE);
            }
        } else if (rightButton != null && rightButton instanceof FrameLayout) {
            // In a FrameLayout right button the id is used as a string resource for
            // right_text_view. The whole frame is hidden when that view is missing or the id is 0
            // or less.
            TextView textView = (TextView) rightButton.findViewById(R.id.right_text_view);
            if (textView != null && rightButtonId > 0) {
                textView.setText(rightButtonId);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.INVISIBLE);
            }
        }

        if (titleView != null) {
            if (titleView instanceof TextView) {
                TextView textView = (TextView) titleView;
                if (titleText != null) {
                    textView.setText(titleText);
                } else {
                    // A null title clears the previous text instead of keeping it.
                    textView.setText("");
                }
                titleView.setVisibility(View.VISIBLE);
            } else {
                // A title view that is not a TextView is hidden.
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
