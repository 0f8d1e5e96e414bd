/*
 * Looks up the label, the three user slots and two clickable views of a RecommendUsersView by
 * resource id, stores the first four in the view's fields and wires the other two to its
 * closeAllRecommend and showMoreRecommendUsers methods. bind has to run before the target touches
 * any of these fields; unbind clears only the four fields and leaves the click listeners attached.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.recommend.RecommendUserView;

public class RecommendUsersView$$ViewBinder<T extends RecommendUsersView>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Each lookup is required, so a layout without one of these ids fails here with the quoted
    // field name instead of leaving a null field.
    target.mLableTextView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.kv, "field 'mLableTextView'"), R.id.kv, "field 'mLableTextView'"));
    target.mRecommendLayout1 = ((RecommendUserView)finder.castView((View)finder.findRequiredView(source, R.id.kx, "field 'mRecommendLayout1'"), R.id.kx, "field 'mRecommendLayout1'"));
    target.mRecommendLayout2 = ((RecommendUserView)finder.castView((View)finder.findRequiredView(source, R.id.ky, "field 'mRecommendLayout2'"), R.id.ky, "field 'mRecommendLayout2'"));
    target.mRecommendLayout3 = ((RecommendUserView)finder.castView((View)finder.findRequiredView(source, R.id.kz, "field 'mRecommendLayout3'"), R.id.kz, "field 'mRecommendLayout3'"));
    ((View)finder.findRequiredView(source, R.id.kw, "method 'closeAllRecommend'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View view)
      {
        // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps closes the panel
        // once.
        target.closeAllRecommend();
      }
    });
    ((View)finder.findRequiredView(source, R.id.l0, "method 'showMoreRecommendUsers'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View view)
      {
        // The clicked view is handed through to the target, which passes it on when starting the
        // next screen.
        target.showMoreRecommendUsers(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Only the fields are released; the views and their listeners stay with the layout.
    target.mLableTextView = null;
    target.mRecommendLayout1 = null;
    target.mRecommendLayout2 = null;
    target.mRecommendLayout3 = null;
  }
}
