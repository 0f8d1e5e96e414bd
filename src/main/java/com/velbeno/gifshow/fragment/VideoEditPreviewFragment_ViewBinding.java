/*
 * Binds the views of a VideoEditPreviewFragment: four fields are looked up by id and assigned, and
 * five compound buttons all send their checked-state changes to onBottomTabCheckedChanged. unbind
 * nulls those four fields, removes every listener and drops the binding's own view references.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

public class VideoEditPreviewFragment_ViewBinding
  implements Unbinder
{
  /**
   * Kept so unbind can reach the fragment; set to null on unbind to mark the bindings as cleared.
   */
  private VideoEditPreviewFragment target;
  /**
   * Views that carry listeners are kept so unbind can remove those listeners later.
   */
  private View view2131494906;
  private View view2131494907;
  private View view2131494908;
  private View view2131494948;
  private View view2131494956;

  public VideoEditPreviewFragment_ViewBinding(final VideoEditPreviewFragment target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and names the field in the message.
    target.mActionTab = Utils.findRequiredViewAsType(source, 2131494503, "field 'mActionTab'", RadioGroup.class);
    target.mVideoSDKPlayerView = Utils.findRequiredViewAsType(source, 2131494951, "field 'mVideoSDKPlayerView'", VideoSDKPlayerView.class);
    target.mFrameDeleteShadowView = Utils.findRequiredView(source, 2131494957, "field 'mFrameDeleteShadowView'");
    target.mFilterNameView = Utils.findRequiredViewAsType(source, 2131494832, "field 'mFilterNameView'", TextView.class);
    // The cast to CompoundButton below requires each of these views to be a checkable button; any
    // other view type throws ClassCastException.
    this.view2131494907 = Utils.findRequiredView(source, 2131494907, "method 'onBottomTabCheckedChanged'");
    ((CompoundButton)this.view2131494907).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onBottomTabCheckedChanged(button, isChecked);
      }
    });
    // All five listeners call the same handler and pass the changed button, so the handler can
    // tell which tab changed state.
    this.view2131494906 = Utils.findRequiredView(source, 2131494906, "method 'onBottomTabCheckedChanged'");
    ((CompoundButton)this.view2131494906).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onBottomTabCheckedChanged(button, isChecked);
      }
    });
    this.view2131494908 = Utils.findRequiredView(source, 2131494908, "method 'onBottomTabCheckedChanged'");
    ((CompoundButton)this.view2131494908).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onBottomTabCheckedChanged(button, isChecked);
      }
    });
    this.view2131494956 = Utils.findRequiredView(source, 2131494956, "method 'onBottomTabCheckedChanged'");
    ((CompoundButton)this.view2131494956).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onBottomTabCheckedChanged(button, isChecked);
      }
    });
    this.view2131494948 = Utils.findRequiredView(source, 2131494948, "method 'onBottomTabCheckedChanged'");
    ((CompoundButton)this.view2131494948).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        target.onBottomTabCheckedChanged(button, isChecked);
      }
    });
  }

  @Override
  public void unbind()
  {
    VideoEditPreviewFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling these fields stops the fragment from holding views of the old hierarchy after
    // unbind.
    target.mActionTab = null;
    target.mVideoSDKPlayerView = null;
    target.mFrameDeleteShadowView = null;
    target.mFilterNameView = null;
    ((CompoundButton)this.view2131494907).setOnCheckedChangeListener(null);
    // The listener is removed first, because once the reference is dropped the view can no longer
    // be reached from here.
    this.view2131494907 = null;
    ((CompoundButton)this.view2131494906).setOnCheckedChangeListener(null);
    this.view2131494906 = null;
    ((CompoundButton)this.view2131494908).setOnCheckedChangeListener(null);
    this.view2131494908 = null;
    ((CompoundButton)this.view2131494956).setOnCheckedChangeListener(null);
    this.view2131494956 = null;
    ((CompoundButton)this.view2131494948).setOnCheckedChangeListener(null);
    this.view2131494948 = null;
  }
}
