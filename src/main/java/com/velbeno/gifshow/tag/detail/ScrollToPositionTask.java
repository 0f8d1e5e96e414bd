/*
 * Scrolls a tag photo grid so one photo lands below the tag header, as a Runnable that
 * TagPhotoListFragment posts to its view. At run time it reads the fragment's header count and
 * resources, so it needs the fragment still attached.
 */
package com.velbeno.gifshow.tag.detail;

import com.velbeno.gifshow.R;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.NpaGridLayoutManager;

final class ScrollToPositionTask implements Runnable {
  private final TagPhotoListFragment fragment;
  private final NpaGridLayoutManager layoutManager;
  private final int position;

  ScrollToPositionTask(TagPhotoListFragment fragment, NpaGridLayoutManager layoutManager, int position) {
    this.fragment = fragment;
    this.layoutManager = layoutManager;
    this.position = position;
  }

  @Override
  public void run() {
        // The task runs some time after it was posted, so the fragment may have lost its view or
        // activity by then; if so, the scroll is skipped.
        if (fragment.getView() != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Adapter positions of the wrapped adapter are shifted by the header views.
            final int positionOffset = position + fragment.wrappedAdapter.headerViews.size();
            // The item lands this many pixels below the top: the header height plus a quarter of
            // the screen height. For example, a 2000-pixel screen adds 500.
            final int offset = fragment.getResources().getDimensionPixelOffset(R.dimen.tag_header_height) + UiUtils.getScreenHeight(fragment.getActivity()) / 4;
            layoutManager.scrollToPositionWithOffset(positionOffset, offset);
        }
      }
}
