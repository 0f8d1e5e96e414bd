/*
 * Base fragment that passes visibility and attach events on to its activity when the activity
 * implements ParentCallback. It also gives each instance a page name, a page id, a lazily made
 * UUID and UI event logging. Forwarding takes effect only after onActivityCreated. onResume sends
 * a visible event when shouldSelectOnResume allows it, and onFragmentVisible records when the page
 * became visible.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.VisibilityListener;
import com.velbeno.gifshow.log.ParentCallback;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.util.ScrollableFragment;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.AnimatedToast;
import com.velbeno.utility.reflect.ReflectUtils;

import java.util.UUID;

public class BaseRecyclerFragment extends com.trello.rxlifecycle2.components.support.RxFragment
    implements VisibilityListener, ParentCallback, ScrollableFragment {
  /**
   * Set by onFragmentVisible to the current wall-clock time in milliseconds.
   */
  protected long resumeTimeMillis;

  private ParentCallback parentCallback;
  private String uuid;

  @Override
  public int getPageType() {
    return 0;
  }

  public String getPageName() {
    // Falls back to "" whenever getActivity() is not a GifshowActivity, which includes null.
    return getActivity() instanceof GifshowActivity ? ((GifshowActivity) getActivity()).getPageName() : "";
  }

  public final String getPageId() {
    return getActivity() instanceof GifshowActivity ? String.valueOf(((GifshowActivity) getActivity()).getPageId()) : "";
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // parentCallback is assigned only here. Until then, or if getActivity() is not a ParentCallback, the
    // forwarding methods below do nothing.
    if (getActivity() instanceof ParentCallback) {
      parentCallback = (ParentCallback) getActivity();
      onParentAttached();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // reset the child fragment manager field through reflection
    ReflectUtils.setField(this, "mChildFragmentManager", null);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (shouldSelectOnResume()) {
      // Passes 1 on to the activity through onVisibilityChanged; subclasses returning false from
      // shouldSelectOnResume skip this step.
      onVisibilityChanged(1);
    }
  }

  @Override
  public final void onVisibilityChanged(int visibility) {
    if (parentCallback != null) {
      parentCallback.onVisibilityChanged(visibility);
    }
  }

  @Override
  public final void onParentDetached() {
    if (parentCallback != null) {
      parentCallback.onParentDetached();
    }
  }

  @Override
  public void onParentAttached() {
    if (parentCallback != null) {
      parentCallback.onParentAttached();
    }
  }

  public boolean shouldSelectOnResume() {
    return true;
  }

  @Override
  public void onPause() {
    AnimatedToast toast = ToastUtil.getCurrentToast();
    // Cancels whichever toast is current, not only one raised by this fragment, and does so before
    // super.onPause().
    if (toast != null) {
      toast.cancel();
    }
    super.onPause();
  }

  @Override
  public void onFragmentVisible() {
    resumeTimeMillis = System.currentTimeMillis();
  }

  @Override
  public void onFragmentInvisible() {
  }

  /**
   * Page metadata defaults to zero, an empty string or null until a subclass overrides it.
   */
  public int getPageEnterType() {
    return 0;
  }

  public int getPageSource() {
    return 0;
  }

  public String getPageUrl() {
    return "";
  }

  public StatPackets.PageParams getPageParams() {
    return null;
  }

  public static String getPageTag() {
    return "";
  }

  /**
   * Generated on the first call and kept, so each instance reports one stable id for its lifetime.
   */
  public final String getUuid() {
    if (TextUtils.isEmpty(uuid)) {
      uuid = UUID.randomUUID().toString();
    }
    return uuid;
  }

  /**
   * Example: page name feed and action tap are logged as feed/tap; when the activity is not a
   * GifshowActivity the event is /tap.
   */
  public final void logEvent(String action) {
    MercuryUiLogger.logUiEvent(getPageName() + "/" + action);
  }
}
