package com.velbeno.gifshow.v3.editor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * Base for one editing tool. A subclass builds its fragment in setup(), and onEnter() then hands
 * that fragment the finish callback.
 */
public abstract class BaseEditor {

  public EditorHost host;

  protected BaseFragment.EditorCallback callback;

  public EditorFragment fragment;

  public final void setCallback(BaseFragment.EditorCallback callback) {
    this.callback = callback;
  }

  public void setHost(EditorHost host) {
    this.host = host;
  }

  public abstract void setup();

  public abstract void applyProject(EditorProject project);

  public abstract void onApply();

  public abstract void onCancel();

  /**
   * A null manager, an empty tag, no fragment under the tag, or a fragment of another type all
   * give null.
   */
  public static <T extends Fragment> T findFragment(FragmentManager fragmentManager, String tag,
      Class<T> type) {
    if (fragmentManager != null && !TextUtils.isEmpty(tag)) {
      Fragment fragment = fragmentManager.findFragmentByTag(tag);
      return type.isInstance(fragment) ? (T) fragment : null;
    }
    return null;
  }

  public boolean isLoop() {
    return false;
  }

  /**
   * Whether the screen's views beside the panel show; EditorManager fades them and keeps this.
   */
  public boolean otherViewsVisible = true;

  public boolean isOtherViewsVisible() {
    return otherViewsVisible;
  }

  /**
   * Editors that close on a tap on the preview, rather than fading the other views.
   */
  public boolean isDismissOnTap() {
    return false;
  }

  /**
   * Lets go of the screen and the panel when EditorManager is released.
   */
  public void destroy() {
    this.host = null;
    this.callback = null;
    this.fragment = null;
  }

  /**
   * true when the editor took the back press itself; false lets EditorManager close it.
   */
  public boolean onBackPressed() {
    return false;
  }

  public View getContentView() {
    return (this.fragment != null) ? this.fragment.panelView : null;
  }

  public final boolean isFragmentShown() {
    return (this.fragment != null) ? this.fragment.isPanelShown() : false;
  }

  public final class Descriptor {

    public final int id;

    public final String label;

    public Descriptor(int id, String label) {
      this.id = id;
      this.label = label;
    }
  }

  private Descriptor descriptor;

  /**
   * Editors that don't loop pause the player and rewind it to the start before setup() runs.
   */
  public final void onEnter() {
    // Read before setup(), so the callback is attached only on the entry that created the
    // fragment.
    boolean firstEntry = (this.fragment == null) ? true : false;
    if (this.host != null && this.host.getPlayerView() instanceof com.velbeno.gifshow.widget.adv.VideoSDKPlayerView) {
      ((VideoSDKPlayerView)this.host.getPlayerView()).setLoop(isLoop());
      if (!isLoop()) {
        ((VideoSDKPlayerView)this.host.getPlayerView()).pause();
        ((VideoSDKPlayerView)this.host.getPlayerView()).seekToStart();
      }
    }
    setup();
    // The descriptor is created once, but it is logged on every entry whose label is not empty.
    if (this.descriptor == null)
      this.descriptor = createDescriptor();
    if (this.descriptor != null && !TextUtils.isEmpty(this.descriptor.label))
      EditorLogger.logEnter(this.descriptor.id, this.descriptor.label, "");
    // setup() is expected to create the fragment on first entry
    if (firstEntry)
      this.fragment.editorCallback = this.callback;
  }

  public abstract Descriptor createDescriptor();

  /**
   * With no fragment this returns false and the callback is not called. Otherwise onDismiss(false)
   * runs before the callback.
   */
  public final boolean dismiss() {
    if (this.fragment != null) {
      this.fragment.onDismiss(false);
      if (this.callback != null)
        this.callback.closeEditor();
      return true;
    }
    return false;
  }
}
