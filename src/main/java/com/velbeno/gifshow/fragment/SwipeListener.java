/*
 * Forwards swipes on the preview widget to the filter child, stepping to the next or previous
 * filter. It acts only while the filter tab is checked and that child is stored in childFragments.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.widget.PhotosPreviewView;

final class SwipeListener implements PhotosPreviewView.OnSwipeListener {
    final PhotosPreviewFragment fragment;

    SwipeListener(PhotosPreviewFragment photosPreviewFragment) {
        this.fragment = photosPreviewFragment;
    }

    @Override
    public final void onSwipeNext() {
        // Swipes on other tabs, or before the filter child is stored, are ignored.
        if (this.fragment.radioGroup.getCheckedRadioButtonId() == 2131494900 && this.fragment.childFragments.get(2131494900) != null) {
            ((PhotoFilterFragment) this.fragment.childFragments.get(2131494900)).selectNextFilter();
        }
    }

    @Override
    public final void onSwipePrevious() {
        if (this.fragment.radioGroup.getCheckedRadioButtonId() == 2131494900 && this.fragment.childFragments.get(2131494900) != null) {
            ((PhotoFilterFragment) this.fragment.childFragments.get(2131494900)).selectPreviousFilter();
        }
    }
}
