/*
 * Butter Knife binding for the slide-row presenter. It stores the horizontal slide view in the
 * presenter and connects two required child views to the presenter's blockUser and removeFollow
 * methods through debouncing click listeners. The two views are kept in fields so that unbind can
 * detach their listeners and drop the references. unbind then nulls the presenter's slide view,
 * and a second call throws because target is already null.
 */
package com.velbeno.gifshow.users;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.HorizontalSlideView;

public class UserListAdapter$UserSlideOperatePresenter_ViewBinding implements Unbinder {
  private UserListAdapter.UserSlideOperatePresenter target;
  
  private View view2131494075;
  
  private View view2131495297;
  
  public UserListAdapter$UserSlideOperatePresenter_ViewBinding(final UserListAdapter.UserSlideOperatePresenter target, View source) {
    this.target = target;
    target.mHorizontalListView = Utils.<HorizontalSlideView>findRequiredViewAsType(source, 2131494794, "field 'mHorizontalListView'", HorizontalSlideView.class);
    View view = Utils.findRequiredView(source, 2131495297, "method 'blockUser'");
    this.view2131495297 = view;
    // Butter Knife's debouncing listener ignores a click that comes before the main thread has run
    // again after the previous one, so a fast double tap calls blockUser once.
    view.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.blockUser();
          }
        });
    view = Utils.findRequiredView(source, 2131495295, "method 'removeFollow'");
    this.view2131494075 = view;
    view.setOnClickListener((View.OnClickListener)new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.removeFollow();
          }
        });
  }
  
  @Override
  public void unbind() {
    UserListAdapter.UserSlideOperatePresenter userSlideOperatePresenter = this.target;
    if (userSlideOperatePresenter == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    userSlideOperatePresenter.mHorizontalListView = null;
    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the released presenter.
    this.view2131495297.setOnClickListener(null);
    this.view2131495297 = null;
    this.view2131494075.setOnClickListener(null);
    this.view2131494075 = null;
  }
}
