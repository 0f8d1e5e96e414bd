/*
 * Cuts a tag's description to five lines once it has been laid out. It is registered on the
 * description view's tree observer and removes itself on its first global layout, so it runs once
 * per registration. It then reads the line count from the laid-out text and, past five lines,
 * swaps in a shortened copy that ends in "...".
 */
package com.velbeno.gifshow.tag.view;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.velbeno.utility.StringUtils;

public final class LineLimitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TagDetailHeaderView headerView;

    public LineLimitListener(TagDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver = this.headerView.descriptionText.getViewTreeObserver();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Removal comes first so that the setText below, which triggers a new layout, does not
            // run this code again. The non-deprecated method exists only from API 16, which is why
            // the version check is there.
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
        // Cut the description after the fifth line and end it with an ellipsis.
        if (this.headerView.descriptionText.getLineCount() > 5) {
            // Index 4 is the fifth line, so this is the offset just past it. With an end of 120,
            // characters 0..116 are kept and "..." takes the place of the last three.
            int lastCharShowing = this.headerView.descriptionText.getLayout().getLineEnd(4);
            CharSequence dsc = this.headerView.descriptionText.getText().subSequence(0, lastCharShowing - 3) + "...";
            // When the last visible character is wide, only that one character is dropped. With an
            // end of 120, characters 0..118 are kept before "...".
            if (StringUtils.isWideChar(this.headerView.descriptionText.getText().charAt(lastCharShowing - 1))) {
                dsc = this.headerView.descriptionText.getText().subSequence(0, lastCharShowing - 1) + "...";
            }
            this.headerView.descriptionText.setText(dsc);
        }
    }
}
