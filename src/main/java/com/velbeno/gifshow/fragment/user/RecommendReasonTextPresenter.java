/*
 * Binds a User row's recommend-reason text view and hides it on every bind. Apart from the base
 * class's bind, the model is not read.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public class RecommendReasonTextPresenter
  extends RecyclerPresenter
{
  @BindView(2131493225)
  TextView mTextView;
  
  public RecommendReasonTextPresenter() {}
  
  @Override
  protected final void onBind(Object model, Object callerContext)
  {
    super.onBind((User)model, callerContext);
    // This is reset on every bind so recycled rows stay hidden.
    mTextView.setVisibility(View.GONE);
  }
  
  @Override
  protected final void onCreate()
  {
    super.onCreate();
    // Fills mTextView from mView. onBind dereferences it, so this binding must already have run.
    ButterKnife.bind(this, mView);
  }
}
