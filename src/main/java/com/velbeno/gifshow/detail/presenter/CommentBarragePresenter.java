/*
 * Drives a comment barrage overlay on a RecyclerView list item. registerBus creates the controller
 * and works out two pixel heights. Each bind sizes the item to one of those heights and hands the
 * photo to the controller. Page and scroll callbacks pause the barrage unless its page is selected
 * and the list is idle. unregisterBus stops the controller, so registerBus must run before any
 * bind or callback touches it.
 */
package com.velbeno.gifshow.detail.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.detail.CommentBarrageViewController;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.utility.UiUtils;

public final class CommentBarragePresenter extends ListItemPresenter {
  private int tallHeight;
  private int shortHeight;
  private CommentBarrageViewController barrageController;

  @Override
  protected final void registerBus() {
    super.registerBus();
    setSwitches(true, true);
    barrageController = new CommentBarrageViewController((RecyclerView) presenterView);
    barrageController.visible = true;
    barrageController.setup();
    // Heights are converted from dp once here, so each bind only compares and assigns plain pixel
    // values.
    shortHeight = UiUtils.dpToPx(presenterView.getContext(), 93f);
    tallHeight = UiUtils.dpToPx(presenterView.getContext(), 130f);
  }

  @Override protected final void onBindItem(Photo model, ListPhotosFragment.ListPhotosBinding b) {
    barrageController.itemState = b.isFromOtherPhoto(((Photo) this.model).getTitle());
    ViewGroup.LayoutParams lp = presenterView.getLayoutParams();
    if (model.meta.compactBarrage) {
      // requestLayout runs only when the height actually changes, so rebinding an item of the same
      // kind costs no layout pass.
      if (lp.height != shortHeight) {
        lp.height = shortHeight;
        presenterView.requestLayout();
      }
    } else {
      if (lp.height != tallHeight) {
        lp.height = tallHeight;
        presenterView.requestLayout();
      }
    }
    barrageController.bindPhoto(model);
  }

  @Override
  protected final void onPageSelected(int index, View view, boolean showing) {
    super.onPageSelected(index, view, showing);
    // The barrage runs only when all three hold: the page is showing, an item is bound, and its
    // list is idle. Any other case pauses it.
    if (showing && currentItem != null && currentItem.fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
      barrageController.stopped = false;
    } else {
      barrageController.stopped = true;
    }
  }

  @Override
  protected final void onScrollStateChanged(RecyclerView recyclerView, View itemView,
      int state) {
    super.onScrollStateChanged(recyclerView, itemView, state);
    // Any scroll state other than idle, or a position other than the selected one, pauses the
    // barrage.
    if (state == RecyclerView.SCROLL_STATE_IDLE && currentIndex == selectedPosition) {
      barrageController.stopped = false;
    } else {
      barrageController.stopped = true;
    }
  }

  @Override protected final void unregisterBus() {
    barrageController.stop();
    super.unregisterBus();
  }
}
