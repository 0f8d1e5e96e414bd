package com.velbeno.gifshow.widget.guide;

import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * The feed's remove guide: after a quick exit from a photo's detail page it asks the feed tab the
 * photo came from to show the guide mask over it; touching the mask removes the photo from the
 * feed. Works while its fragment is added.
 */
public class FeedGuideHelper {
  private final WeakReference<Fragment> fragmentRef;

  public FeedGuideHelper(Fragment fragment) {
    this.fragmentRef = new WeakReference<>(fragment);
    EventBus.getDefault().register(this);
  }

  private boolean active() {
    Fragment fragment = fragmentRef.get();
    if (fragment == null) {
      EventBus.getDefault().unregister(this);
      return false;
    }
    return fragment.isAdded();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(QuickExitGuideEvent event) {
    if (active()) {
      EventBus.getDefault().post(new ShowMaskEvent(event.source, event.position, event.photoId));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MaskTouchEvent event) {
    if (active() && event.tag != null) {
      EventBus.getDefault().post(new FeedRemoveEvent(event.cancelled, event.tag));
    }
  }
}
