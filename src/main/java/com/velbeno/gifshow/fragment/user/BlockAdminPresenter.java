/*
 * Hides the admin date and prompt views of a blocked-user row on every bind, whatever the
 * BlockUser holds. The views are looked up once in onCreate through ButterKnife.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.model.BlockUser;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public class BlockAdminPresenter
  extends RecyclerPresenter
{
  @BindView(2131492921)
  View mAdminOperateDateView;
  @BindView(2131492922)
  View mAdminOperatePromptView;
  
  public BlockAdminPresenter() {}
  
  @Override
  protected final void onBind(Object model, Object callerContext)
  {
    super.onBind((BlockUser)model, callerContext);
    // Both views take no layout space whatever the model holds.
    mAdminOperatePromptView.setVisibility(View.GONE);
    mAdminOperateDateView.setVisibility(View.GONE);
  }
  
  @Override
  protected final void onCreate()
  {
    super.onCreate();
    // Fills the annotated fields from mView. onBind dereferences them, so this binding must
    // already have run.
    ButterKnife.bind(this, mView);
  }
}
