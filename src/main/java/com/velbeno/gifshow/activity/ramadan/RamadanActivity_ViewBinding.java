/*
 * Binds four required views from the given root to the activity's fields, failing if any is
 * missing or of the wrong type; unbind clears them and works only once.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class RamadanActivity_ViewBinding
  implements Unbinder
{
  private RamadanActivity target;
  
  public RamadanActivity_ViewBinding(RamadanActivity target, View view)
  {
    this.target = target;
    target.mLeftBtn = Utils.findRequiredViewAsType(view, 2131494552, "field 'mLeftBtn'", ImageButton.class);
    target.mTitleText = Utils.findRequiredViewAsType(view, 2131494554, "field 'mTitleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSuccessStub = Utils.findRequiredViewAsType(view, R.id.ramadan_success_stub, "field 'mSuccessStub'", ViewStub.class);
  }
  
  @Override
  public void unbind()
  {
    RamadanActivity target = this.target;
    if (target == null) {
      // A second unbind throws, because the first one nulls the target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mLeftBtn = null;
    target.mTitleText = null;
    target.mRecyclerView = null;
    target.mSuccessStub = null;
  }
}
