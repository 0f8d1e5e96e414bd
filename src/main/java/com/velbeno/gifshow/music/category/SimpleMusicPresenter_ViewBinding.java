/*
 * Binds SimpleMusicPresenter's name, tag and description text views from a row view by id and
 * nulls them on unbind, which throws if called a second time.
 */
package com.velbeno.gifshow.music.category;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleMusicPresenter_ViewBinding
  implements Unbinder
{
  private SimpleMusicPresenter target;

  public SimpleMusicPresenter_ViewBinding(SimpleMusicPresenter target, View source)
  {
    this.target = target;
    // A row layout lacking any of these ids makes the required lookup throw at bind time.
    target.mNameView = Utils.findRequiredViewAsType(source, 2131495118, "field 'mNameView'", TextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, 2131495437, "field 'mTagView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, 2131495438, "field 'mDescView'", TextView.class);
  }

  @Override
  public void unbind()
  {
    SimpleMusicPresenter target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mNameView = null;
    target.mTagView = null;
    target.mDescView = null;
  }
}
